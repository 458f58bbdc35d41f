/*
 * Runs a four-choice car quiz screen: a card shows the current question's image (or its overlay on
 * the back side), and four answer slots sit below it. loadResources must run first, because it
 * creates gameState, every bitmap, the widget scene, the score dialog and the layout rectangles.
 * After that, onPointerEvent turns touches into hover flags, answer choices or card flips.
 * drawLayers runs each frame as a state machine on phase and phaseTimer: it reveals the answer,
 * updates the score, moves the correct name to targetPos and, after onCommand 38, slides in the
 * next question. slotOrder maps each on-screen slot to an answer index, and answer index 0 is the
 * correct one.
 */
package com.MiriDex.QaL_Cars;

import AndroView.AV_View2D;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Display;

import app.widget.BoxResources;
import app.widget.DialogBuilder;
import app.widget.DialogScreen;
import app.widget.ImageSprite;
import app.widget.ObjectContainer;
import app.widget.ProgressBar;
import app.widget.TextButton;
import app.widget.TextLabel;
import bitmap.BitmapLoader;
import bitmap.MinSizePaint;
import core.BaseActivity;
import core.DeviceInfo;
import core.Logger;
import core.ScaleUtil;
import util.RandomSource;

public final class CarQuizView extends AV_View2D {

	/**
	 * Stays null until loadResources creates it, and most methods here dereference it without a
	 * check.
	 */
	public QuizState gameState; // dane etapu
	public int widgetId; // identyfikator widgetu, 0 = aplikacja
	private App app; // aplikacja
	private ObjectContainer scene; // scena
	private Bitmap background; // grafika w tle

	private DialogScreen dialog; // dialog
	private ProgressBar progressBar; // pasek postepu

	/**
	 * Besides text, this paint is passed to every bitmap draw in this view and to all four car
	 * sprites and both icon sprites.
	 */
	private MinSizePaint boldPaint = new MinSizePaint(3, (byte) 0); // czcionka
	private MinSizePaint smallPaint = new MinSizePaint(3, (byte) 0); // mala czcionka

	/**
	 * drawFrame steps one animation frame each time moveTimer passes this delay. A flip shows
	 * frames 1 to 5 and then one finishing step, so it takes at least 6 × 0.05 = 0.3 s.
	 */
	private static float flipDelay = 0.05f; // czas miedzy wyswetlaniami
											// kolejnych obrazkow
	private static float slideDuration = 0.5f; // czas przesuwania sie
												// widokow

	private Bitmap[] animFrames; // obrazki animacji flip
	/**
	 * Set to 0 before a forward flip and to 5 before a reverse one. drawFrame reads it only while
	 * moveDirection is 1 or 2, so the initial -1 is never used as an index.
	 */
	private int frameIndex = -1; // indek aktualnego obrazka
	/**
	 * When true, phase 7 negates both the slide width and the slide distance, so the cards travel
	 * the other way. onCommand 38 sets it to false before every slide.
	 */
	private boolean reverseDirection = false; // if next button flag - direction
												// of animation

	private boolean showingBack; // czy jest wyswietlana odpowiedz, czy
									// pytanie,

	private TextButton nextButton = null; // przycisk nastepne pytanie

	/**
	 * The four sprites get ids 30 to 33. drawLayers replaces their bitmap every frame with the
	 * plain, hover, correct or wrong image for its slot.
	 */
	private ImageSprite carButtonA; // bitmapa na przycisku z A
	private ImageSprite carButtonB; // bitmapa na przycisku z B
	private ImageSprite carButtonC; // bitmapa na przycisku z C
	private ImageSprite carButtonD; // bitmapa na przycisku z D

	private TextLabel labelA; // nazwa widoczna na przycisku A
	private TextLabel labelB; // nazwa widoczna na przycisku B
	private TextLabel labelC; // nazwa widoczna na przycisku C
	private TextLabel labelD; // nazwa widoczna na przycisku D
	/**
	 * Gets a copy of the correct answer's label once the answer is revealed. Phases 2 to 4 and 7
	 * then move it on its own while the slot labels stay hidden.
	 */
	private TextLabel movingLabel; // nazwa widoczna podczas acimacji przycisku

	/**
	 * Each slot has four images in this order: plain, correct, wrong and hover. drawLayers picks
	 * one from the touched flags, selectedIndex and slotOrder.
	 */
	private Bitmap carAPlain; // podstawa przycisku A
	private Bitmap carACorrect; // przycisku A
	private Bitmap carAWrong; // przycisku A
	private Bitmap carAHover; // przycisku A

	private Bitmap carBPlain; // podstawa przycisku B
	private Bitmap carBCorrect; // przycisku B
	private Bitmap carBWrong; // przycisku B
	private Bitmap carBHover; // przycisku B

	private Bitmap carCPlain; // podstawa przycisku C
	private Bitmap carCCorrect; // przycisku C
	private Bitmap carCWrong; // przycisku C
	private Bitmap carCHover; // przycisku C

	private Bitmap carDPlain; // podstawa przycisku D
	private Bitmap carDCorrect; // przycisku D
	private Bitmap carDWrong; // przycisku D
	private Bitmap carDHover; // przycisku D

	private ImageSprite infoButton; // ikona przycisku informacji
	private ImageSprite minimizeButton; // ikona przycisku zamykania aplikacji

	/**
	 * Prepares only the paints and the slot order. Bitmaps, gameState, the scene and the
	 * rectangles wait for loadResources, so nothing that draws or handles input may run before
	 * that.
	 */
	public CarQuizView(App app) {
		super(app);

		setFocusable(true);
		this.app = app;

		boldPaint.setARGB(255, 255, 255, 255);
		boldPaint.setTextSize(18);
		boldPaint.setFakeBoldText(true);
		boldPaint.setAntiAlias(true);// wygladzanie

		smallPaint.setARGB(255, 255, 255, 255);
		smallPaint.setTextSize(15);
		smallPaint.setFakeBoldText(true);
		smallPaint.setAntiAlias(true);// wygladzanie

		// slotOrder starts as the identity mapping, and shuffleSlots only swaps entries. It
		// therefore always stays a permutation of 0..3, with exactly one slot holding 0, the
		// correct answer.
		slotOrder[0] = 0; // a
		slotOrder[1] = 1; // b
		slotOrder[2] = 2; // c
		slotOrder[3] = 3; // d

		shuffleSlots();

	}

	/**
	 * Copies a four-int bounds array and shifts only entry 1 by yOffset. For example, src {10, 50,
	 * 200, 40} with offset 30 gives {10, 80, 200, 40}.
	 */
	private final static void copyOffsetRect(int[] dst, int[] src, int yOffset) {
		dst[0] = src[0];
		dst[1] = src[1] + yOffset;
		dst[2] = src[2];
		dst[3] = src[3];
	}

	/**
	 * Draws the question card at the given offset. When idle it draws the base frame plus the
	 * image or overlay. During a flip it advances frameIndex on flipDelay ticks and draws only the
	 * animation frame.
	 */
	private final void drawFrame(AV_View2D view, int xOffset, int yOffset) {

		view.translateScaled(xOffset, yOffset, 100);
		switch (moveDirection) {
		// With no flip running, showingBack picks the side: the overlay for the back, the question
		// image for the front.
		case 0: {// rysowanie samego taka animacji
			view.drawBitmapScaled(animFrames[0], 0, 0, boldPaint, 100);
			if (showingBack) {
				gameState.drawOverlay(view, gameState.currentQuestion);
			} else {
				gameState.drawImage(view, gameState.currentQuestion);
			}
		}
			break;

		case 2:
		case 1: {// animacja

			// Forward flips (1) count frameIndex up from 0 and reverse flips (2) count it down
			// from 5. The counter moves only once moveTimer passes flipDelay, so the speed does
			// not depend on the frame rate.
			if (moveTimer > flipDelay) {
				if (moveDirection == 1) {
					frameIndex++;
				} else {
					frameIndex--;
				} // animacja skladania widzimy indekx od 0 do 5
				// Stepping past either end, to 6 or to -1, finishes the flip. The base frame is
				// drawn, the timers are cleared and the card changes side.
				if (frameIndex < 0 || frameIndex > 5) {
					view.drawBitmapScaled(animFrames[0], 0, 0, boldPaint, 3);
					moveDirection = 0;
					moveTimer = 0;
					showingBack = !showingBack;
				} else {
					view.drawBitmapScaled(animFrames[frameIndex], 0, 0,
							boldPaint, 3);
					moveTimer = 0;
				}

			} else {
				// Between ticks the same frame is drawn again, so the animation holds steady until
				// the next step.
				view.drawBitmapScaled(animFrames[frameIndex], 0, 0, boldPaint,
						3);
			}
		}
			break;
		}
		// Undoes the opening translation so that later drawing in drawLayers uses unshifted
		// coordinates.
		view.translateScaled(-xOffset, -yOffset, 100);

	};

	/**
	 * Handles command codes. Several match ids given to widgets in this file: 38 to the next
	 * button, 35 to the info icon, 34 to the minimize icon, 36 to the moving label, and 20 and 21
	 * to the dialog OK buttons.
	 */
	@Override
	public final void onCommand(int what) {
		if (what == -1) {
			return;
		}

		switch (what) {
		// Commands 0 to 3 map to difficulties 1, 0, 2 and 3, so the first two are swapped.
		case 0:
			setDifficulty(1);
			break;
		case 1:
			setDifficulty(0);
			break;
		case 2:
			setDifficulty(2);
			break;
		case 3:
			setDifficulty(3);
			break;

		case -2:
		case 20:// OK button
			break;
		// Clearing openMarket stops drawLayers from firing its market intent on the next frame.
		case 21: {// OK button
			openMarket = false;
			break;
		}
		case 12: {
			// Setting resumeFlag before leaving for the browser makes setupTouch skip the intro
			// dialog when the view is set up again. setupTouch clears the flag afterwards.
			// Commands 10 and 11 use the same step.
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("http://wikipedia.org"));
			app.quizView.resumeFlag = true;
			app.startActivity(i);
			break;
		}
		case 10: {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("http://www.studio.example/android"));
			app.quizView.resumeFlag = true;
			app.startActivity(i);
			break;
		}
		case 11: {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("http://www.apps.studio.example/widget/world-cars-quiz-and-learn"));
			app.quizView.resumeFlag = true;
			app.startActivity(i);
			break;
		}
		// Closes the dialog but returns before adManager.dismiss, so any ad shown stays up.
		case 9999:
			activeDialog = null;
			return;
		case 38: {
			// Brings the answer text sizes back to 15 for the new question.
			paintA.setTextSize(15);
			paintB.setTextSize(15);
			paintC.setTextSize(15);
			paintD.setTextSize(15);
			labelA.paint.setTextSize(15);

			// The outgoing question is kept in previousQuestion before setQuestion replaces
			// currentQuestion, because phase 7 draws it sliding out next to the new one.
			gameState.previousQuestion = gameState.currentQuestion;
			// Falls back to the current question when the scan below finds no other candidate, for
			// example when unlockedCount is 1.
			int newQuestion = gameState.currentQuestion;

			int i;
			// The base runs from 0 to unlockedCount inclusive. The modulo below wraps it, so a
			// base equal to unlockedCount just starts the scan past the unlocked range.
			int ibase = (int) Math.round(Math.random() * gameState.unlockedCount);

			// szukamy kolejnego pytania, ktore nie bylo jeszcze widziane
			for (i = 0; i < 150; i++) {
				// Scans all 150 indices in a circle starting at ibase and keeps only k below
				// unlockedCount that differ from the current question. Indices of 150 or more are
				// never picked. The first unseen one stops the scan.
				int k = (i + ibase) % 150;
				if (k < gameState.unlockedCount
						&& k != gameState.currentQuestion) {
					newQuestion = k;
					// When every candidate has been seen, newQuestion ends as the last candidate
					// visited. With unlockedCount 10, ibase 4 and current 7, the visit order is 4,
					// 5, 6, 8, 9, 0, 1, 2, 3, so question 3 is chosen.
					if (gameState.seenQuestions[k] == false) {
						break;
					}
				}
			}

			// i only reaches 150 when no unseen question was found. finishedShown makes the finished
			// dialog and ad appear once, not on every later question.
			if (i == 150) {
				if (gameState.finishedShown == false) {
					gameState.finishedShown = true;

					app.quizView.activeDialog = app.quizView.createDialog(2);
					app.adManager.show();

				}

			}

			// The question must be set before the slots are shuffled and images loaded, so that
			// the labels and images belong to the new question.
			gameState.setQuestion(newQuestion);

			shuffleSlots();
			gameState.renderer.loadImages();

			// Starts the slide: the previous card leaves while the new card and its slots come in.
			phase = 7;
			phaseTimer = 0;
			reverseDirection = false;

			// Called after the shuffle, so each slot label reads the answer its slot now holds.
			updateLabels();

			return;
		}
		case 35: {
			showScore();
			return;
		}
		case 34: {
			app.exitApp();
			return;
		}
		case 36:
		case 37:
			return;
		default:
			// Unknown codes only log, then fall through to dismissing the ad and clearing the
			// dialog.
			Logger.log("  QaL_Cars_Manager", "QaL_manager - Not implemented !");
		}
		// Only cases that break reach here. Cases that return keep the ad and the current
		// dialog.
		app.adManager.dismiss();
		activeDialog = null;

	}

	/**
	 * Stores the difficulty globally, then re-reads the answer texts from gameState and the next
	 * button's text so the screen matches the new setting.
	 */
	private void setDifficulty(int index) {
		GameSettings.difficulty = index;
		updateLabels();
		nextButton.setText(GameSettings.getNextButtonText(getContext()));
	}

	private boolean loadedFlag = false;
  
	private MinSizePaint titlePaint; // czcionka tytulu dialogu

	private MinSizePaint paintA; // czcionka do pisania nazw a
	private MinSizePaint paintB; // czcionka do pisania nazw b
	private MinSizePaint paintC; // czcionka do pisania nazw c
	private MinSizePaint paintD; // czcionka do pisania nazw d
	private MinSizePaint alertPaint; // czcionka do pisania nazw alert

	/**
	 * Reads the widget id from the activity intent. Mode 0 means no widget id and mode 1 means a
	 * valid one. The saved state then loads.
	 */
	private void setupWidget(BaseActivity act) {

		widgetId = WidgetIntentHelper.readWidgetId(act.getIntent());
		Logger.log(this, "Aplication WidgetID=" + widgetId);

		// No widget id (INVALID_APPWIDGET_ID) selects mode 0, and any other id selects mode 1.
		if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			gameState.mode = 0;
		} else {
			gameState.mode = 1;
		}

		// The state must load first, because loading images uses the restored currentQuestion.
		gameState.loadState();
		gameState.renderer.loadImages(gameState.currentQuestion);

	}

	public final void loadResources(Context context) {

		// Builds everything the view needs in one go. It runs after construction and before any
		// drawing, input, layout, setupTouch or refreshAfterReturn call.
		Display d = app.getWindowManager().getDefaultDisplay();
		Logger.log(this, "Rozmiar aplikacji : " + d.getWidth() + "," + d.getHeight()	+ " - " + d.getOrientation());

		Bitmap bmSrc = ((BitmapDrawable) app.getWallpaper()).getBitmap();

		Logger.log(this, "wallpaper " + bmSrc.getWidth() + "," + bmSrc.getHeight());

		int max;
		// max is the longer display side, used as the largest crop size on both axes.
		if (d.getWidth() > d.getHeight()) {
			max = d.getWidth();
		} else {
			max = d.getHeight();
		}

		// Crops the wallpaper from its top-left corner to at most max by max. On a 480x800 display
		// with a 960x800 wallpaper, max is 800 and the crop is 800x800.
		background = Bitmap.createBitmap(bmSrc, 0, 0, bmSrc.getWidth() < max ? bmSrc.getWidth() : max, bmSrc.getHeight() < max ? bmSrc.getHeight() : max);

		// gameState must exist before buildScene below and before setupWidget, which set its
		// fields.
		gameState = new QuizState(activity);

		BitmapLoader bl = BitmapLoader.getInstance();

		// drawFrame indexes frames 0 to 5, so all six slots must be filled.
		animFrames = new Bitmap[6];
		animFrames[0] = bl.loadResource(app, R.drawable.anim0, 3);
		animFrames[1] = bl.loadResource(app, R.drawable.anim1, 3);
		animFrames[2] = bl.loadResource(app, R.drawable.anim2, 3);
		animFrames[3] = bl.loadResource(app, R.drawable.anim3, 3);
		animFrames[4] = bl.loadResource(app, R.drawable.anim4, 3);
		animFrames[5] = bl.loadResource(app, R.drawable.anim5, 3);

		BoxResources.loadFrameBitmaps(context, "");
		BoxResources.loadButtonBitmaps(context, "");

		carAPlain = bl.loadResource(app, R.drawable.a1, 3);
		carACorrect = bl.loadResource(app, R.drawable.a2, 3);
		carAWrong = bl.loadResource(app, R.drawable.a3, 3);
		carAHover = bl.loadResource(app, R.drawable.a4, 3);

		carBPlain = bl.loadResource(app, R.drawable.b1, 3);
		carBCorrect = bl.loadResource(app, R.drawable.b2, 3);
		carBWrong = bl.loadResource(app, R.drawable.b3, 3);
		carBHover = bl.loadResource(app, R.drawable.b4, 3);

		carCPlain = bl.loadResource(app, R.drawable.c1, 3);
		carCCorrect = bl.loadResource(app, R.drawable.c2, 3);
		carCWrong = bl.loadResource(app, R.drawable.c3, 3);
		carCHover = bl.loadResource(app, R.drawable.c4, 3);

		carDPlain = bl.loadResource(app, R.drawable.d1, 3);
		carDCorrect = bl.loadResource(app, R.drawable.d2, 3);
		carDWrong = bl.loadResource(app, R.drawable.d3, 3);
		carDHover = bl.loadResource(app, R.drawable.d4, 3);

		// The score dialog is built once here. showScore reuses it and layoutForOrientation relays
		// it out.
		dialog = gameState.buildScene(this);

		scene = new ObjectContainer(this);

		progressBar = new ProgressBar(
				bl.loadResource(app, R.drawable.pasek_tlo, 3),
				bl.loadResource(app, R.drawable.pasek_1, 3),
				bl.loadResource(app, R.drawable.pasek_2, 3));
		// Shows -1 until refreshAfterReturn puts the unlocked question count here.
		progressBar.text = "-1";
		progressBar.textPaint = new MinSizePaint(3, (byte) 0);
		progressBar.textPaint.setARGB(64, 255, 255, 255);
		progressBar.textPaint.setTextSize(15);
		progressBar.textPaint.setAntiAlias(true);

		scene.addObject(progressBar, 0, 0);

		MinSizePaint pasekA = new MinSizePaint(3, (byte) 0);
		pasekA.setARGB(255, 255, 204, 0);
		pasekA.setTextSize(15);
		pasekA.setAntiAlias(true);

		MinSizePaint pasekB = new MinSizePaint(3, (byte) 0);
		pasekB.setARGB(255, 0, 0, 0);
		pasekB.setTextSize(15);
		pasekB.setAntiAlias(true);

		progressBar.setTextPaints(pasekA, pasekB);
		progressBar.setWideRange();

		// The (0, 0) positions are placeholders. drawLayers places these sprites at their slot
		// rectangles every frame.
		carButtonA = new ImageSprite(30, carAPlain, boldPaint);
		carButtonB = new ImageSprite(31, carBPlain, boldPaint);
		carButtonC = new ImageSprite(32, carCPlain, boldPaint);
		carButtonD = new ImageSprite(33, carDPlain, boldPaint);

		scene.addObject(carButtonA, 0, 0);
		scene.addObject(carButtonB, 0, 0);
		scene.addObject(carButtonC, 0, 0);
		scene.addObject(carButtonD, 0, 0);

		infoButton = new ImageSprite(35,
				bl.loadResource(app, R.drawable.info, 3),
				bl.loadResource(app, R.drawable.info_d, 3),
				boldPaint);

		minimizeButton = new ImageSprite(34,
				bl.loadResource(app, R.drawable.minim, 3),
				bl.loadResource(app, R.drawable.minim_d, 3),
				boldPaint);

		// These positions only last until layoutForOrientation, at the end of this method, sets
		// them again for the current orientation.
		scene.addObject(infoButton, 236, 1);
		scene.addObject(minimizeButton, 278, 1);

		paintA = new MinSizePaint(3, (byte) 0);
		paintA.setTextSize(15);
		paintA.setAntiAlias(true);
		paintA.setARGB(255, 255, 255, 255);

		paintB = new MinSizePaint(3, (byte) 0);
		paintB.setTextSize(15);
		paintB.setAntiAlias(true);
		paintB.setARGB(255, 255, 255, 255);

		paintC = new MinSizePaint(3, (byte) 0);
		paintC.setTextSize(15);
		paintC.setAntiAlias(true);
		paintC.setARGB(255, 255, 255, 255);

		paintD = new MinSizePaint(3, (byte) 0);
		paintD.setTextSize(15);
		paintD.setAntiAlias(true);
		paintD.setARGB(255, 255, 255, 255);

		alertPaint = new MinSizePaint(3, (byte) 0);
		alertPaint.setTextSize(15);
		alertPaint.setAntiAlias(true);
		alertPaint.setARGB(255, 255, 255, 255);

		// The labels say "empty" until updateLabels fills in the answers, which happens from
		// layoutForOrientation at the end of this method.
		labelA = new TextLabel(1001, "empty", paintA, 100, 0);
		labelB = new TextLabel(1002, "empty", paintB, 100, 0);
		labelC = new TextLabel(1003, "empty", paintC, 100, 0);
		labelD = new TextLabel(1004, "empty", paintD, 100, 0);
		movingLabel = new TextLabel(36, "empty", alertPaint, 100, 0);

		scene.addObject(labelA, 0, 0);
		scene.addObject(labelB, 0, 0);
		scene.addObject(labelC, 0, 0);
		scene.addObject(labelD, 0, 0);
		scene.addObject(movingLabel, 0, 0);

		titlePaint = new MinSizePaint(3, (byte) 0);
		titlePaint.setTextSize(18);
		titlePaint.setARGB(255, 255, 255, 255);
		titlePaint.setAntiAlias(true);

		MinSizePaint buttonLabelPaint = new MinSizePaint(3, (byte) 0);
		buttonLabelPaint.setTextSize(18);
		buttonLabelPaint.setARGB(255, 0, 0, 0);
		buttonLabelPaint.setAntiAlias(true);

		nextButton = new TextButton(38, GameSettings.getNextButtonText(getContext()), buttonLabelPaint, (int) ScaleUtil.scaleX(100.0F, 0));

		scene.addObject(nextButton, 0, 0);

		// All rectangle arrays must be allocated before layoutForOrientation copies bounds into
		// them.
		nextRect = new int[4];
		slotPosA = new int[4];
		slotPosB = new int[4];
		slotPosC = new int[4];
		slotPosD = new int[4];
		dragRect = new int[4];
		hintRect = new int[4];
		targetPos = new int[4];
		// Needs the icons, labels, progress bar and dialog created above, so it must stay the last
		// step.
		layoutForOrientation();
	}

	/**
	 * Animation step of the answer cycle. It runs 0 (choosing), 1 (choice shown), 2 (slots fade),
	 * 3 (name moves), 4 (waiting for next) and 7 (slide to the new question). Only phase 0 accepts
	 * answer taps.
	 */
	private int phase = 0;
	private float phaseTimer = 0;
	/**
	 * 0 means no flip, 1 a forward flip and 2 a reverse flip. A new drag flip starts only while
	 * this is 0.
	 */
	private int moveDirection = 0;
	private float moveTimer = 0;
	/**
	 * Slot index 0 to 3 of the last chosen answer, set when phase 0 moves to phase 1.
	 */
	private int selectedIndex = -1;

	// typ zdarzenia: 0 = dotkniecie, 1 = puszczenie, 4 = przesuniecie
	@Override
	public final boolean onPointerEvent(int index, byte type, int rawX, int rawY) {
		// Touches are ignored while the app is inactive and for every pointer except the first.
		if (!app.isActive()) {
			return false;
		}
		if (index != 0) {
			return false;
		}

		// The scene gets the raw event first, so its buttons react even when this method returns
		// false.
		scene.onTouchEvent(index, type, rawX, rawY);

		// Rectangle tests use layout units from unscaling, while drag distances below use raw
		// screen pixels.
		int px = (int) ScaleUtil.unscaleX(rawX);
		int py = (int) ScaleUtil.unscaleY(rawY);

		// tryb specjalny: dotkniecie otwiera strone www
		if (type == 0 && app.specialMode == 99999) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("http://www.apps.studio.example"));
			activity.startActivity(i);
			return false;
		}

		// A press inside the card's drag area only records the start point. What the gesture means
		// is decided on release.
		if (type == 0 && rectContains(dragRect, px, py)) {
			dragStarted = true;

			dragStartX = rawX;
			dragStartY = rawY;

			return true;
		}

		switch (type) {
		case 0: {

			dragStarted = false;
			switch (phase) {
			// Pressing in phase 0 lights up the slot under the finger through its hover image.
			case 0: {
				touchedA = rectContains(slotPosA, px, py);
				touchedB = rectContains(slotPosB, px, py);
				touchedC = rectContains(slotPosC, px, py);
				touchedD = rectContains(slotPosD, px, py);

			}// case 0
				return true;

			// Presses in phase 4 are consumed. Other phases break out and end in returning false.
			case 4:
				return true;

			default:
				break;
			}
		}// DOWN
			break;
		case 1: {
			touchedA = false;
			touchedB = false;
			touchedC = false;
			touchedD = false;
			// A drag only flips the card when no slide or flip is already running.
			if (dragStarted && phase != 7 && moveDirection != 1  && moveDirection != 2  ) {
				// drag Element
				int dX = Math.abs(this.dragStartX - rawX);
				int dY = Math.abs(this.dragStartY - rawY);

				// Horizontal swipes do nothing. A downward swipe of more than 10 px reverses the
				// flip, and anything else flips forward, short taps included. Start (100,100) to
				// end (104,103) gives dX 4, dY 3 and a sum of 7, so it is a tap and flips forward.
				if (dX > dY && dX + dY > 10) {
					// gest poziomy - bez akcji
				} else if (rawY > dragStartY && dX + dY > 10) {
					frameIndex = 5;
					moveDirection = 2;
					moveTimer = 0;
				} else {
					frameIndex = 0;
					moveDirection = 1;
					moveTimer = 0;
				}

			} else {
				switch (phase) {
				// The answer is chosen on release, not on press. It is checked in order A to D, so
				// if rectangles overlap, the first match wins.
				case 0: {
					if (rectContains(slotPosA, px, py)) {
						Logger.log(this, "Wybrano A");
						selectedIndex = 0;
						phase = 1;
						phaseTimer = 0;
					} else if (rectContains(slotPosB, px, py)) {
						Logger.log(this, "Wybrano B");
						selectedIndex = 1;
						phase = 1;
						phaseTimer = 0;
					} else if (rectContains(slotPosC, px, py)) {
						Logger.log(this, "Wybrano C");
						selectedIndex = 2;
						phase = 1;
						phaseTimer = 0;
					} else if (rectContains(slotPosD, px, py)) {
						Logger.log(this, "Wybrano D");
						selectedIndex = 3;
						phase = 1;
						phaseTimer = 0;
					}
					break;
				}
				default:
					break;
				}
			}

			// Cleared so the next release without a new press in the drag area is treated as a
			// tap.
			dragStarted = false;
		}// UP
			break;
		// Moving a finger in phase 0 updates the hover flags as it crosses slots. Move events are
		// always reported as handled.
		case 4: {
			switch (phase) {
			case 0: {
				touchedA = rectContains(slotPosA, px, py);
				touchedB = rectContains(slotPosB, px, py);
				touchedC = rectContains(slotPosC, px, py);
				touchedD = rectContains(slotPosD, px, py);

			}// case 0
				break;

			default:
				break;
			}
		}// MOVE
			return true;

		}

		return false;
	}

	/**
	 * Set on press and move, cleared on release. They only change the bitmaps in the default
	 * drawing branch.
	 */
	private boolean touchedA = false;
	private boolean touchedB = false;
	private boolean touchedC = false;
	private boolean touchedD = false;

	private int[] slotPosA; // aktualna pozycja elementu
	private int[] slotPosB; // aktualna pozycja elementu
	private int[] slotPosC; // aktualna pozycja elementu
	private int[] slotPosD; // aktualna pozycja elementu
	private int[] dragRect;
	private int[] hintRect;
	private int[] targetPos;
	private int[] nextRect;
	/**
	 * Maps each on-screen slot (0 = A … 3 = D) to an answer index, and answer 0 is always the
	 * correct one.
	 */
	private int[] slotOrder = new int[4];

	private int pendingChoice = -1;
	private float fadeTime = 0;

	private String lastMessage = "";
	private boolean openMarket = false;
	private boolean resumeFlag = false;

	/**
	 * Makes 100 random swaps. Draws that pick the same index twice are skipped, so entries only
	 * ever trade places.
	 */
	private void shuffleSlots() {
		int steps = 100;
		for (int s = 0; s < steps; ++s) {
			int idx1 = RandomSource.nextIndex();
			int idx2 = RandomSource.nextIndex();
			if (idx2 != idx1) {
				int tmp = slotOrder[idx2];
				slotOrder[idx2] = slotOrder[idx1];
				slotOrder[idx1] = tmp;

			}
		}
	}

	/**
	 * Each slot label takes the answer text its slotOrder entry points to.
	 */
	private void updateLabels() {
		labelA.setText(gameState.getAnswerText(slotOrder[0]).toCharArray());
		labelB.setText(gameState.getAnswerText(slotOrder[1]).toCharArray());
		labelC.setText(gameState.getAnswerText(slotOrder[2]).toCharArray());
		labelD.setText(gameState.getAnswerText(slotOrder[3]).toCharArray());

		// In phases 2 to 4 movingLabel has replaced the correct slot's label, so it is copied
		// again to pick up the new text.
		if (           (phase==4)||(phase==3)||(phase==2)           ) {
			if (slotOrder[0] == 0) {
				movingLabel.copyFrom(labelA);
			} else if (slotOrder[1] == 0) {
				movingLabel.copyFrom(labelB);
			} else if (slotOrder[2] == 0) {
				movingLabel.copyFrom(labelC);
			} else if (slotOrder[3] == 0) {
				movingLabel.copyFrom(labelD);
			}

		}
	}

	private Matrix scaleMatrix = new Matrix();

	/**
	 * Draws one frame. It measures frame time, advances the timers, then draws the background and
	 * the card and runs the current phase, which places or hand-draws the slots. The scene's
	 * widgets are drawn last.
	 */
	@Override
	protected final void drawLayers(AV_View2D view) {

		app.adBanner.update();
		int scaledWidth;
		int offY;
		int offX;

		// Design width and card offset in layout units, for landscape and portrait.
		if (ScaleUtil.isLandscape()) {
			scaledWidth = 480;
			offY = 22;
			offX = 80;
		} else {
			scaledWidth = 320;
			offY = 61;
			offX = 0;
		}
		final int aPosX = (int) ScaleUtil.scaleX(offX, 0);
		final int aPosY = (int) ScaleUtil.scaleY(offY, 0);

		// Centers the card by adding half the difference between the frame's size scaled under the
		// two scale modes.
		int pX = aPosX + ((int) (ScaleUtil.scaleX(animFrames[0].getWidth(), 0) - ScaleUtil.scaleX(animFrames[0].getWidth(), 3)) >> 1);
		int pY = aPosY + ((int) (ScaleUtil.scaleY(animFrames[0].getHeight(), 0) - ScaleUtil.scaleY(animFrames[0].getHeight(), 3)) >> 1);

		// pomiar czasu klatki
		long currentTimeMillis = System.currentTimeMillis();
		// Frame time comes from the previous call's timestamp, stored on app.
		app.frameMillis = currentTimeMillis - app.lastFrameTime;
		app.frameSeconds = app.frameMillis / 1000.0F;
		app.lastFrameTime = currentTimeMillis;

		// The market intent fires once and the flag resets, so it is never started on two frames
		// in a row.
		if (openMarket) {
			openMarket=false;
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri
					.parse("market://details?id=com.example.QAL_Countries"));
			activity.startActivity(i);
		}
		// The timers advance before the early returns below, so time spent while the logger draws
		// or while the app is inactive still adds up.
		phaseTimer += app.frameSeconds;
		moveTimer += app.frameSeconds;
		if (app.logger != null) {
			if (app.logger.draw(view)) {
				return;
			}
		}

		if (!app.isActive()) {
			return;
		}

		{
			view.drawBitmapScaled(background, 0, 0, boldPaint, 100);
			view.drawDimBackground();
			switch (phase) {
			// Phase 0 and any phase not listed draw the resting screen: slots in place, hover
			// images, moving label and next button parked off-screen at -1000.
			default:// nic nie robimy
			{
				drawFrame(view, pX, pY);

				movingLabel.setPosition(-1000, -1000);
				nextButton.setPosition(-1000, -1000);

				if (touchedA) {
					carButtonA.bitmap = carAHover;
				} else {
					carButtonA.bitmap = carAPlain;
				}

				if (touchedB) {
					carButtonB.bitmap = carBHover;
				} else {
					carButtonB.bitmap = carBPlain;
				}

				if (touchedC) {
					carButtonC.bitmap = carCHover;
				} else {
					carButtonC.bitmap = carCPlain;
				}

				if (touchedD) {
					carButtonD.bitmap = carDHover;
				} else {
					carButtonD.bitmap = carDPlain;
				}

				// Each label sits 25 units right of its slot's left edge, the same offset the
				// phases below use.
				carButtonA.setPosition(slotPosA[0], slotPosA[1]);
				labelA.setPosition(slotPosA[0] + 25, slotPosA[1]);

				carButtonB.setPosition(slotPosB[0], slotPosB[1]);
				labelB.setPosition(slotPosB[0] + 25, slotPosB[1]);

				carButtonC.setPosition(slotPosC[0], slotPosC[1]);
				labelC.setPosition(slotPosC[0] + 25, slotPosC[1]);

				carButtonD.setPosition(slotPosD[0], slotPosD[1]);
				labelD.setPosition(slotPosD[0] + 25, slotPosD[1]);

			}
				break;

			// Marks only the chosen slot, as right or wrong. After one second the correct label
			// moves into movingLabel and the fade starts.
			case 1: {
				drawFrame(view, pX, pY);

				// The chosen slot shows its correct image when right and its wrong image when
				// wrong. The other slots stay plain.
				if (selectedIndex != 0) {
					carButtonA.bitmap = carAPlain;
				} else {
					if (slotOrder[0] == 0) {
						carButtonA.bitmap = carACorrect;
					} else {
						carButtonA.bitmap = carAWrong;
					}
				}

				if (selectedIndex != 1) {
					carButtonB.bitmap = carBPlain;
				} else {
					if (slotOrder[1] == 0) {
						carButtonB.bitmap = carBCorrect;
					} else {
						carButtonB.bitmap = carBWrong;
					}
				}

				if (selectedIndex != 2) {
					carButtonC.bitmap = carCPlain;
				} else {
					if (slotOrder[2] == 0) {
						carButtonC.bitmap = carCCorrect;
					} else {
						carButtonC.bitmap = carCWrong;
					}
				}

				if (selectedIndex != 3) {
					carButtonD.bitmap = carDPlain;
				} else {
					if (slotOrder[3] == 0) {
						carButtonD.bitmap = carDCorrect;
					} else {
						carButtonD.bitmap = carDWrong;
					}
				}

				// phaseTimer resets here so that phase 2's fade starts from zero.
				if (phaseTimer > 1f) {
					phaseTimer = 0;
					this.alertPaint.setARGB(255, 255, 255, 255);
					this.alertPaint.setTextSize(15);

					if (slotOrder[0] == 0) {
						movingLabel.copyFrom(labelA);
						movingLabel.setPosition(slotPosA[0] + 25, slotPosA[1]);
						labelA.setPosition(-1000, -1000);
					} else if (slotOrder[1] == 0) {
						movingLabel.copyFrom(labelB);
						movingLabel.setPosition(slotPosB[0] + 25, slotPosB[1]);
						labelB.setPosition(-1000, -1000);
					} else if (slotOrder[2] == 0) {
						movingLabel.copyFrom(labelC);
						movingLabel.setPosition(slotPosC[0] + 25, slotPosC[1]);
						labelC.setPosition(-1000, -1000);
					} else if (slotOrder[3] == 0) {
						movingLabel.copyFrom(labelD);
						movingLabel.setPosition(slotPosD[0] + 25, slotPosD[1]);
						labelD.setPosition(-1000, -1000);
					}

					phase = 2;
				}

			}
				break;

			case 2:// znikaja odpowiedzi
			{
				drawFrame(view, pX, pY);

				// Fade factor from 1 down to 0 over one second. At phaseTimer 0.25, step is 0.75
				// and stepAlpha is 191.
				float step = 1 - phaseTimer;
				if (step < 0) {
					step = 0;
				}
				int stepAlpha = (int) (255 * step);

				// The sprites move off-screen so scene.draw skips them. They are drawn by hand
				// below, shrinking through scaleMatrix.
				if (carButtonA.getX() >= 0) {
					carButtonA.setPosition(-1000, -1000);
				}
				if (carButtonB.getX() >= 0) {
					carButtonB.setPosition(-1000, -1000);
				}

				if (carButtonC.getX() >= 0) {
					carButtonC.setPosition(-1000, -1000);
				}
				if (carButtonD.getX() >= 0) {
					carButtonD.setPosition(-1000, -1000);
				}

				// The correct slot keeps its correct image and unfaded text, and movingLabel sits on
				// it. Only the other slots get the fading alpha.
				if (slotOrder[0] == 0) {
					carButtonA.bitmap = carACorrect;
					movingLabel.setPosition(slotPosA[0] + 25, slotPosA[1]);
				} else {
					if (selectedIndex == 0) {
						carButtonA.bitmap = carAWrong;
					} else {
						carButtonA.bitmap = carAPlain;
					}
					paintA.setARGB(stepAlpha, 255, 255, 255);

				}
				view.translateScaled(slotPosA[0], slotPosA[1], 0);
				// The matrix is set once and reused for all four slots, so every slot, the correct
				// one included, shrinks at the same rate.
				scaleMatrix.setScale(step, step);
				carButtonA.draw(view, scaleMatrix);
				view.translateScaled(-slotPosA[0], -slotPosA[1], 0);

				if (slotOrder[1] == 0) {
					carButtonB.bitmap = carBCorrect;
					movingLabel.setPosition(slotPosB[0] + 25, slotPosB[1]);
				} else {
					if (selectedIndex == 1) {
						carButtonB.bitmap = carBWrong;
					} else {
						carButtonB.bitmap = carBPlain;
					}
					paintB.setARGB(stepAlpha, 255, 255, 255);
				}
				view.translateScaled(slotPosB[0], slotPosB[1], 0);
				carButtonB.draw(view, scaleMatrix);
				view.translateScaled(-slotPosB[0], -slotPosB[1], 0);

				if (slotOrder[2] == 0) {
					carButtonC.bitmap = carCCorrect;
					movingLabel.setPosition(slotPosC[0] + 25, slotPosC[1]);
				} else {
					if (selectedIndex == 2) {
						carButtonC.bitmap = carCWrong;
					} else {
						carButtonC.bitmap = carCPlain;
					}
					paintC.setARGB(stepAlpha, 255, 255, 255);
				}
				view.translateScaled(slotPosC[0], slotPosC[1], 0);
				carButtonC.draw(view, scaleMatrix);
				view.translateScaled(-slotPosC[0], -slotPosC[1], 0);

				if (slotOrder[3] == 0) {
					carButtonD.bitmap = carDCorrect;
					movingLabel.setPosition(slotPosD[0] + 25, slotPosD[1]);
				} else {
					if (selectedIndex == 3) {
						carButtonD.bitmap = carDWrong;
					} else {
						carButtonD.bitmap = carDPlain;
					}
					paintD.setARGB(stepAlpha, 255, 255, 255);
				}
				view.translateScaled(slotPosD[0], slotPosD[1], 0);
				carButtonD.draw(view, scaleMatrix);
				view.translateScaled(-slotPosD[0], -slotPosD[1], 0);

				// After one second the result is scored from the chosen slot. The question is
				// marked known or unknown, and seen either way.
				if (phaseTimer > 1f) {
					if (slotOrder[selectedIndex] == 0) {
						gameState.correctCount++;
						gameState.knownQuestions[gameState.currentQuestion] = true;
					} else {
						gameState.wrongCount++;
						gameState.knownQuestions[gameState.currentQuestion] = false;
					}

					gameState.seenQuestions[gameState.currentQuestion] = true;

					// The bar shows how many questions are known, counted again after this answer.
					if (progressBar != null) {
						progressBar.setValue(gameState.countKnown());
					}

					phase = 3;
					phaseTimer = 0;
					// Alpha goes back to full for the next question. The labels stay hidden
					// because the answer name now lives in movingLabel.
					paintA.setARGB(255, 255, 255, 255);
					paintB.setARGB(255, 255, 255, 255);
					paintC.setARGB(255, 255, 255, 255);
					paintD.setARGB(255, 255, 255, 255);

					labelA.setPosition(-1000, -1000);
					labelB.setPosition(-1000, -1000);
					labelC.setPosition(-1000, -1000);
					labelD.setPosition(-1000, -1000);

				}

			}
				break;

			// Moves movingLabel from the correct slot's label spot to targetPos over one second.
			case 3: {// wyswietlamy nazwe
				drawFrame(view, pX, pY);
				
				int startPosX = 0;
				int startPosY = 0;

				if (slotOrder[0] == 0) {
					startPosX = slotPosA[0] + 25;
					startPosY = slotPosA[1];
				} else if (slotOrder[1] == 0) {
					startPosX = slotPosB[0] + 25;
					startPosY = slotPosB[1];
				} else if (slotOrder[2] == 0) {
					startPosX = slotPosC[0] + 25;
					startPosY = slotPosC[1];
				} else if (slotOrder[3] == 0) {
					startPosX = slotPosD[0] + 25;
					startPosY = slotPosD[1];
				}

				int moveX = targetPos[0] - startPosX;
				int moveY = targetPos[1] - startPosY;

				float step = phaseTimer > 1 ? 1 : phaseTimer;

				// Cosine easing, slow at both ends. At t = 0.25, step is (1 − cos 45°)/2 ≈ 0.146,
				// and at t = 0.5 it is 0.5.
				step = (-0.5f * ((float) Math.cos((float) Math.PI * step) - 1));

				// The text grows from size 15 to 20 along with the movement.
				this.alertPaint.setTextSize((int) (step * 5) + 15);

				movingLabel.setPosition(startPosX + (int) (moveX * step), startPosY + (int) (moveY * step));
				if (phaseTimer >= 1) {
					phaseTimer = 0;
					phase = 4;
				}

			}
				break;
			// The name stays at targetPos and the next button is shown, until command 38 starts
			// phase 7.
			case 4:// nazwa jest wyswietlona, trwa oczekiwanie na klikniecie next
			{
				drawFrame(view, pX, pY);
				movingLabel.setPosition(targetPos[0], targetPos[1]);
				nextButton.setPosition(nextRect[0], nextRect[1]);

			}
				break;

			case 7:// animacja wychodzenia starego pytania i wejscia nowego
			{
				// The slide lasts slideDuration. In portrait, at phaseTimer 0.25, step is 0.5 and
				// move is 160 of the 320-unit width.
				float step = phaseTimer / slideDuration;
				if (step > 1) {
					step = 1;
				}
				int move = Math.round(step * scaledWidth);

				if (reverseDirection) {
					scaledWidth = (-scaledWidth);
					move = -move;
				}

				int pixelMove = (int) ScaleUtil.scaleX(move, 3);
				int rightOffset = (int) ScaleUtil.scaleX(scaledWidth, 3);

				// The previous question's card slides left, still showing whichever side it was
				// on.
				view.translateScaled(pX - pixelMove, pY, 100);
				view.drawBitmapScaled(animFrames[0], 0, 0, boldPaint, 3);
				if (showingBack) {
					gameState.drawOverlay(view, gameState.previousQuestion);
				} else {
					gameState.drawImage(view, gameState.previousQuestion);
				}

				// The new card is drawn one screen width to the right of the old one, always with
				// its front showing.
				view.translateScaled(rightOffset, 0.0F, 100);
				view.drawBitmapScaled(animFrames[0], 0, 0, boldPaint, 3);
				gameState.drawImage(view, gameState.currentQuestion);

				// Undoes both translations so that later drawing is not shifted.
				view.translateScaled(-(pX - pixelMove + rightOffset), -pY, 100);

				movingLabel.setPosition(targetPos[0] - move, targetPos[1]);
				nextButton.setPosition(nextRect[0] - move, nextRect[1]);

				carButtonA.bitmap = carAPlain;
				carButtonB.bitmap = carBPlain;
				carButtonC.bitmap = carCPlain;
				carButtonD.bitmap = carDPlain;

				// The slots enter from one width to the right and reach their rest position when
				// move equals scaledWidth.
				carButtonA.setPosition(slotPosA[0] - move + scaledWidth, slotPosA[1]);
				labelA.setPosition(slotPosA[0] + 25 - move + scaledWidth, slotPosA[1]);
				carButtonB.setPosition(slotPosB[0] - move + scaledWidth, slotPosB[1]);
				labelB.setPosition(slotPosB[0] + 25 - move + scaledWidth, slotPosB[1]);
				carButtonC.setPosition(slotPosC[0] - move + scaledWidth, slotPosC[1]);
				labelC.setPosition(slotPosC[0] + 25 - move + scaledWidth, slotPosC[1]);
				carButtonD.setPosition(slotPosD[0] - move + scaledWidth, slotPosD[1]);
				labelD.setPosition(slotPosD[0] + 25 - move + scaledWidth, slotPosD[1]);

				// Back to phase 0 with the front side showing, to match the new card.
				if (phaseTimer > slideDuration) {

					phase = 0;
					phaseTimer = 0;
					showingBack = false;

				}
			}
				break;

			}

			// Drawn after the phase code, so the widgets appear over the card and pick up the
			// positions set this frame.
			scene.draw(view);
		}
	}

	/**
	 * Start of a press inside dragRect, in raw pixels. The release compares its position with
	 * these values.
	 */
	private boolean dragStarted = false;
	private int dragStartX = 0;
	private int dragStartY = 0;

	/**
	 * Prepares the view for a session: it reloads state through setupWidget and, on a first
	 * launch, shows the intro dialog. loadResources must have run first.
	 */
	public final void setupTouch() {
		showingBack = false;
		widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
		setupWidget(activity);

		// The intro appears only while introShown is false and the view is not returning from a
		// browser link. Each time it shows, launchCount goes up and is saved.
		if ((gameState.introShown == false) && (resumeFlag == false)) {
			activeDialog = createDialog(0);
			app.adManager.show();
			gameState.launchCount++;
			gameState.saveState();
		}

		// Cleared so that a later setup, one not started by returning from a link, can show the
		// intro again.
		resumeFlag = false;
	}

	/**
	 * Reloads the saved state and brings the progress bar and slot labels up to date with it.
	 */
	public final void refreshAfterReturn() {
		widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
		setupWidget(activity);
		progressBar.setValue(gameState.countKnown());
		progressBar.text = "" + gameState.unlockedCount;
		updateLabels();
	}

	/**
	 * Builds dialog 0 (info, button 20), 1 (info, button 21, which clears openMarket) or 2
	 * (finished text). Any other op returns null.
	 */
	private DialogScreen createDialog(int op) {

		MinSizePaint dialogPaint = new MinSizePaint(3, (byte) 0); // czcionka
																	// przycisku
		dialogPaint.setARGB(128, 0, 0, 0);
		dialogPaint.setTextSize(12);
		dialogPaint.setFakeBoldText(true);
		dialogPaint.setAntiAlias(true);

		switch (op) {
		case 0: {
			DialogBuilder builder = new DialogBuilder();
			builder.add(new TextLabel(-1, GameSettings.getInfoText(app), titlePaint, 220, 3));
			builder.add(new TextButton(20, "OK", dialogPaint));
			DialogScreen d = new DialogScreen(this, builder);
			d.prepare();

			return d;
		}
		case 1:{
	      DialogBuilder builder = new DialogBuilder();
	      builder.add(new TextLabel(-1, GameSettings.getInfoText(app), titlePaint, 220, 3));
	      builder.add(new TextButton(21, "OK", dialogPaint));
	      DialogScreen d = new DialogScreen(this, builder);
	      d.prepare();
	      return d; 
		}
		case 2:
			DialogBuilder builder = new DialogBuilder();
			builder.add( new TextLabel(-1, GameSettings.getFinishedText(app),titlePaint,220, 3));
			builder.add( new TextButton(20,"OK",dialogPaint));
			// The finished dialog shows the ad while it is being built.
			app.adManager.show();
			DialogScreen d = new DialogScreen(this, builder);
			d.prepare();
			
			return d;	
		}

		return null;
	}

	/**
	 * Places the icons, the progress bar and every layout rectangle for the current orientation,
	 * shifting them down by the ad banner's offset. loadResources must have run so that every
	 * object used here exists.
	 */
	public final void layoutForOrientation() {
		int offsetY;

		if (ScaleUtil.isLandscape()) {
			// The offset comes from the ad banner for the frame's scaled height (bounds entry 3).
			offsetY = app.adBanner.offsetFor((int) ScaleUtil
					.scaleHeightLandscape(LayoutBounds.frameBoundsLand[3]));

			infoButton.setPosition(406, -3);
			minimizeButton.setPosition(448, -3);
			copyOffsetRect(nextRect, LayoutBounds.nextBoundsLand,
					offsetY);
			copyOffsetRect(slotPosA, LayoutBounds.answer1BoundsLand,
					offsetY);
			copyOffsetRect(slotPosB, LayoutBounds.answer2BoundsLand,
					offsetY);
			copyOffsetRect(slotPosC, LayoutBounds.answer3BoundsLand,
					offsetY);
			copyOffsetRect(slotPosD, LayoutBounds.answer4BoundsLand,
					offsetY);
			copyOffsetRect(dragRect, LayoutBounds.dragBoundsLand,
					offsetY);
			copyOffsetRect(hintRect, LayoutBounds.hintBoundsLand,
					offsetY);
			copyOffsetRect(targetPos, LayoutBounds.targetBoundsLand, offsetY);
			if (progressBar != null) {
				progressBar.setPosition(9, 7);
			}

		} else {
			offsetY = app.adBanner.offsetFor((int) ScaleUtil
					.scaleHeightPortrait(LayoutBounds.frameBounds[3]));

			infoButton.setPosition(236, 1);
			minimizeButton.setPosition(278, 1);

			copyOffsetRect(nextRect, LayoutBounds.nextBounds,
					offsetY);
			copyOffsetRect(slotPosA, LayoutBounds.answer1Bounds,
					offsetY);
			copyOffsetRect(slotPosB, LayoutBounds.answer2Bounds,
					offsetY);
			copyOffsetRect(slotPosC, LayoutBounds.answer3Bounds,
					offsetY);
			copyOffsetRect(slotPosD, LayoutBounds.answer4Bounds,
					offsetY);
			copyOffsetRect(dragRect, LayoutBounds.dragBounds,
					offsetY);
			copyOffsetRect(hintRect, LayoutBounds.hintBounds,
					offsetY);
			copyOffsetRect(targetPos, LayoutBounds.targetBounds, offsetY);

			if (progressBar != null) {
				progressBar.setPosition(9, 10);
			}

		}

		// Labels start 25 units into the slot, so their width is the slot width minus 30.
		labelA.setMaxWidth(slotPosA[2] - 30);
		labelB.setMaxWidth(slotPosB[2] - 30);
		labelC.setMaxWidth(slotPosC[2] - 30);
		labelD.setMaxWidth(slotPosD[2] - 30);

		// Refreshes the label texts after their maximum widths change.
		updateLabels();

		dialog.getContent().relayout();

	}

	/**
	 * Logs the view size, the next button's bounds and the orientation name.
	 */
	public final void logDebugInfo() {

		Logger.log(this, this.getWidth() + "," + this.getHeight());
		Logger.log(this, "but_next - " + nextButton.getX() + "," + nextButton.getY() + " - " + nextButton.getWidth() + "x" + nextButton.getHeight());
		Logger.log(this, " Oeintation : " + DeviceInfo.orientationName(app.readOrientation()));

	}

	/**
	 * Refreshes the dialog texts before showing it and opens it at its first page.
	 */
	public final void showScore() {
		app.adManager.show();
		gameState.refreshTexts();
		dialog.page=0;
		activeDialog = dialog;
		activeDialog.show();
	}

	/**
	 * Drops references and recycles the renderer. After this, app is null, so drawLayers and the
	 * input handlers must not run again.
	 */
	public final void releaseResources() {
		app = null;
		boldPaint = null;
		minimizeButton = null;
		nextButton = null;

		infoButton = null;

		paintA = null;
		carButtonA = null;
		paintB = null;
		carButtonB = null;
		paintC = null;
		carButtonC = null;
		paintD = null;
		carButtonD = null;

		if (gameState != null) {
			if (gameState.renderer != null) {
				gameState.renderer.recycle();
			}
			gameState.renderer = null;
		}
	}

}
