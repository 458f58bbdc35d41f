/*
 * Drives the quiz activity through Device in layout units and checks its lifecycle and input. Back
 * first closes an open dialog and only then exits. Pausing, stopping or destroying saves the quiz
 * to the shared prefs, and the next start reads it back. A rotation keeps the same activity, and a
 * debug build gets a console menu. The tests also cover the score dialog's links and the slop that
 * tells a tap from a drag. Most tests call the local start() first, which marks the intro as
 * already shown.
 */
package com.MiriDex.QaL_Cars;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.PopupMenu;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import AndroView.AV_View2D;
import app.widget.DialogItems;
import app.widget.DialogScreen;
import app.widget.ScreenObject;
import app.widget.TextLabel;
import app.widget.TextMeasure;
import core.ScaleUtil;

@RunWith(RobolectricTestRunner.class)
// The quiz times its frames with System.currentTimeMillis(); instrumenting its packages puts those calls
// on the clock that Device.frames moves.
@Config(shadows = WallpaperShadow.class, instrumentedPackages = { "com.MiriDex.QaL_Cars", "core" })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppCoreTest {
	@Test
	public void backClosesTheDialogElseExitsAndThePauseSaves() throws Exception {
		// Device.start runs on empty prefs, so this is a first start and the intro dialog is open;
		// the first Back only closes it.
		final ActivityController<App> controller = Device.start();
		App app = controller.get();
		key(app, KeyEvent.KEYCODE_BACK);
		assertNull(app.quizView.activeDialog);
		assertFalse(app.isFinishing());

		key(app, KeyEvent.KEYCODE_BACK);
		assertTrue(app.isFinishing());
		// The prefs are cleared first, so the count read below can only come from what the pause
		// writes.
		Device.prefs().edit().clear().commit();
		controller.pause();
		assertEquals(1, Device.prefs().getInt("QuizWidget_Cars_uruch", 0));

		app = Device.start().get();
		// The coordinates are in layout units; Device.tap scales them to screen pixels.
		Device.tap(app, 298, 21); // the exit icon
		assertTrue(app.isFinishing());
	}

	@Test
	public void leavingSavesTheQuizAndComingBackShowsIt() throws Exception {
		final ActivityController<App> controller = start();
		App app = controller.get();
		Device.tap(app, LayoutBounds.answer1Bounds);
		// 2.5 s of frames lets the answer finish before its result is read.
		Device.frames(app, 2.5f);
		QuizState state = app.quizView.gameState;
		final int car = state.currentQuestion;
		final String answers = answers(state);
		final boolean known = state.knownQuestions[car];

		controller.pause().stop();
		// One question was answered, so exactly one of the right and wrong counts is 1, whichever
		// the tap scored.
		assertEquals(1, Device.prefs().getInt("QuizWidget_Cars_C", 0) + Device.prefs().getInt("QuizWidget_Cars_W", 0));
		// The activity object survives a restart, so state still refers to the live quiz, and its
		// question and answers must not have changed.
		controller.restart().resume();
		assertEquals(car, state.currentQuestion);
		assertEquals(answers, answers(state));

		controller.pause().stop().destroy();
		// After destroy, a new activity has to rebuild all of this from the prefs alone.
		state = Device.start().get().quizView.gameState;
		assertEquals(car, state.currentQuestion);
		assertEquals(answers, answers(state));
		assertEquals(1, state.correctCount + state.wrongCount);
		assertTrue(state.seenQuestions[car]);
		assertEquals(known, state.knownQuestions[car]);
		assertEquals(known ? 1 : 0, state.countKnown());
	}

	@Test
	public void rotationRelaysTheScreenOutInTheSameActivity() throws Exception {
		final ActivityController<App> controller = start();
		final App app = controller.get();
		RuntimeEnvironment.setQualifiers("+land");
		// assertSame shows the activity handled the change itself instead of being recreated.
		controller.configurationChange();
		assertSame(app, controller.get());
		assertTrue(ScaleUtil.isLandscape());
		// Device.tap now scales with the landscape factors that ScaleUtil holds, so the landscape
		// bounds of slot 2 are used.
		Device.tap(app, LayoutBounds.answer2BoundsLand);
		Device.frames(app, 2.5f);
		assertTrue("the tapped slot was chosen", app.quizView.gameState.seenQuestions[app.quizView.gameState.currentQuestion]);

		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange();
		assertSame(app, controller.get());
		assertFalse(ScaleUtil.isLandscape());
	}

	@Test
	public void debugBuildRecordsLogsAndHasADebugMenu() throws Exception {
		App app = start().get();
		Menu menu = new PopupMenu(app, app.quizView).getMenu();
		app.onCreateOptionsMenu(menu);
		// On a release build onCreateOptionsMenu adds nothing.
		assertEquals("a release build has no menu", 0, menu.size());

		final Application application = (Application) RuntimeEnvironment.getApplication();
		application.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		// onCreate is run again after setting the debuggable flag, so logging starts before the
		// next activity's onCreate.
		application.onCreate();
		app = Device.start().get();
		assertTrue(Arrays.asList(Application.logger.getLines()).contains("App: OnCreate"));
		menu = new PopupMenu(app, app.quizView).getMenu();
		assertTrue(app.onCreateOptionsMenu(menu));
		// The first three titles are joined with spaces, and "Print Test" is one of them.
		assertEquals("Logs Print Test Exit", menu.getItem(0).getTitle() + " " + menu.getItem(1).getTitle()
				+ " " + menu.getItem(2).getTitle());
		app.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, menu);

		app.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(0));
		// The first Logs toggle covers over half the frame with exactly Color.BLACK; the second
		// toggle must leave almost no such pixel.
		assertTrue("the console hides the quiz", black(Device.frames(app, 0.1f)) > 0.5f);
		app.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(0));
		assertEquals(0, black(Device.frames(app, 0.1f)), 0.01f);

		app.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(1));
		// Print logs the view's size as "CarQuizView: width,height".
		assertTrue(Arrays.asList(Application.logger.getLines())
				.contains("CarQuizView: " + app.quizView.getWidth() + "," + app.quizView.getHeight()));
		app.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(2));
		assertTrue(app.isFinishing());
	}

	@Test
	public void moveHomeKeyShowsTheIntroAgainOnTheNextStart() throws Exception {
		final ActivityController<App> controller = start();
		key(controller.get(), KeyEvent.KEYCODE_MOVE_HOME);
		controller.pause().stop().destroy();
		// In contrast with start(), the Move Home key makes the next start show the intro dialog
		// again.
		assertNotNull(Device.start().get().quizView.activeDialog);
	}

	@Test
	public void scoreDialogShowsTheCountAndOpensItsPages() throws Exception {
		final App app = start().get();
		final Bitmap quiz = Device.frames(app, 0.1f);
		Device.tap(app, 256, 21); // the info icon
		final DialogScreen dialog = app.quizView.activeDialog;
		assertNotNull(dialog);
		assertTrue(app.adManager.showing);
		assertFalse(quiz.sameAs(Device.frames(app, 0.1f)));
		final TextLabel count = (TextLabel) DialogItems.get(dialog, 1);
		// Nothing has been answered yet, so the count label is sized to fit exactly "0/40".
		assertEquals(TextMeasure.measureText("0/40", count.paint), count.getWidth());

		tapItem(app, 3); // the info line
		assertEquals("www.apps.studio.example", page(app).getHost());
		assertNull(app.quizView.activeDialog);
		assertFalse(app.adManager.showing);

		// Following the link closed the dialog, and the Menu key opens it again for the second
		// item.
		key(app, KeyEvent.KEYCODE_MENU);
		tapItem(app, 4); // the hint line
		assertEquals("www.studio.example", page(app).getHost());
	}

	@Test
	public void aMoveWithinTheSlopIsATapAndPastItADrag() throws Exception {
		final App app = start().get();
		final AV_View2D.DragState drag = app.quizView.dragState;
		Device.touch(app, MotionEvent.ACTION_DOWN, 240, 10); // on the info icon
		// 22 layout units is past the slop, so the move counts as a drag and consumeDragX returns
		// the scaled distance.
		Device.touch(app, MotionEvent.ACTION_MOVE, 262, 10);
		assertEquals(px(262, 0) - px(240, 0), drag.consumeDragX(0));
		drag.resetDragX(0);
		Device.touch(app, MotionEvent.ACTION_MOVE, 270, 16);
		// resetDragX zeroed the sum, so only the move from 262 to 270 is counted.
		assertEquals(px(270, 0) - px(262, 0), drag.consumeDragX(0));
		assertEquals(px(16, 1) - px(10, 1), drag.consumeDragY(0));
		Device.touch(app, MotionEvent.ACTION_UP, 270, 16);
		assertFalse(drag.isTap(0));
		assertNull("a drag selects nothing", app.quizView.activeDialog);

		// Moving 3 across and 2 down stays within the slop, so the gesture is a tap on the icon.
		Device.touch(app, MotionEvent.ACTION_DOWN, 240, 10);
		Device.touch(app, MotionEvent.ACTION_MOVE, 243, 12);
		Device.touch(app, MotionEvent.ACTION_UP, 243, 12);
		assertTrue(drag.isTap(0));
		assertNotNull("a tap selects the icon", app.quizView.activeDialog);
	}

	/**
	 * Starts the app as after a first start: no intro.
	 */
	private static ActivityController<App> start() throws Exception {
		// The prefs mark the app as started once before, so no intro dialog opens.
		Device.prefs().edit().putInt("QuizWidget_Cars_uruch", 1).commit();
		return Device.start();
	}

	private static void key(final App app, final int code) {
		// Both the down and the up events are sent, the pair that a key press makes.
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	private static String answers(final QuizState state) {
		return state.getAnswerText(0) + state.getAnswerText(1) + state.getAnswerText(2) + state.getAnswerText(3);
	}

	private static int px(final float layout, final int axis) {
		// Axis 0 is x, and any other value is y; the cast truncates the scaled pixel.
		return (int) (axis == 0 ? ScaleUtil.scaleX(layout, 0) : ScaleUtil.scaleY(layout, 0));
	}

	private static float black(final Bitmap frame) {
		final int[] pixels = new int[frame.getWidth() * frame.getHeight()];
		frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
		int n = 0;
		for (final int pixel : pixels) {
			// Only exact opaque Color.BLACK counts, so dark greys do not.
			n += pixel == Color.BLACK ? 1 : 0;
		}
		return n / (float) pixels.length;
	}

	private static void tapItem(final App app, final int index) {
		final ScreenObject item = DialogItems.get(app.quizView.activeDialog, index);
		// The item's centre is in screen pixels and Device.tap scales again, so it is unscaled
		// back to layout units first.
		Device.tap(app, ScaleUtil.unscaleX(item.getX() + item.getWidth() / 2),
				ScaleUtil.unscaleY(item.getY() + item.getHeight() / 2));
	}

	private static android.net.Uri page(final App app) {
		// Takes the activity that the last action started, which must be an ACTION_VIEW of a URI.
		final Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getData();
	}
}
