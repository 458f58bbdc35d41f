/*
 * Plays the quiz in an instrumented clock and reads results off drawn frames. Frames from Device
 * are sampled at layout points scaled to pixels and compared with the centre colour of named
 * drawables. Private view fields are read by reflection. The checks cover the answer mark, the
 * fade, counts, the moving name, the order of the next cars, the finished dialog and the card
 * flip.
 */
package com.MiriDex.QaL_Cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.KeyEvent;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.widget.TextLabel;
import core.ScaleUtil;

/**
 * The app times its frames with System.currentTimeMillis, which Robolectric moves with its clock
 * only in instrumented packages (where it starts near 1970: no dates here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperShadow.class, instrumentedPackages = { "com.MiriDex.QaL_Cars", "core" })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuizTest {
	// Indexed by on-screen slot, and each entry is {x, y, width, height} in layout units.
	static final int[][] SLOTS = { LayoutBounds.answer1Bounds, LayoutBounds.answer2Bounds,
			LayoutBounds.answer3Bounds, LayoutBounds.answer4Bounds };

	static Object get(final Object o, final String name) throws Exception {
		// getDeclaredField looks only at the object's own class, so the field must be declared
		// there.
		final Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static int px(final Bitmap b, final float x, final float y) {
		return b.getPixel((int) ScaleUtil.scaleX(x, 0), (int) ScaleUtil.scaleY(y, 0));
	}

	/** The colour in the middle of the card. */
	static int card(final Bitmap b) {
		return px(b, 160, 161);
	}

	/** The colour in the middle of a drawable. */
	static int colour(final String name) {
		final Resources r = RuntimeEnvironment.getApplication().getResources();
		// The drawable is looked up by name in the package that R.drawable.a1 belongs to.
		final Bitmap b = BitmapFactory.decodeResource(r, r.getIdentifier(name, "drawable", r.getResourcePackageName(R.drawable.a1)));
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	/** A car's picture; its back side is named b_ instead of a_. */
	static String picture(final int car) {
		return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(CarImageDrawer.getImageResource(car));
	}

	/** The brightest grey in a slot's name line. */
	static int nameBrightness(final Bitmap b, final int[] slot) {
		int max = 0;
		for (int x = slot[0] + 25; x < slot[0] + slot[2]; x++) {
			for (int y = slot[1]; y < slot[1] + 18; y++) {
				final int c = px(b, x, y);
				// The smallest channel is the whole pixel's brightness as a grey, so coloured
				// pixels count as dim.
				max = Math.max(max, Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c))));
			}
		}
		return max;
	}

	static App play() throws Exception {
		final App app = Device.start().get();
		Device.tap(app, 160, 297); // the intro's OK
		Device.frames(app, 0.1f);
		return app;
	}

	static void answerAndNext(final App app) {
		Device.tap(app, SLOTS[0]);
		// 3.5 s lets the answer finish before Next is tapped, and 0.6 s lets the next car show.
		Device.frames(app, 3.5f);
		Device.tap(app, LayoutBounds.nextBounds);
		Device.frames(app, 0.6f);
	}

	@Test
	public void answerMarksTheSlotFadesTheOthersAndMovesTheRightName() throws Exception {
		// Marks car 0, the first question, as known, so the wrong answer below has to clear it.
		Device.prefs().edit().putString("QuizWidget_Cars_Known", "1").commit(); // car 0, the first question
		final App app = play();
		final QuizState s = app.quizView.gameState;
		for (int round = 0; round < 2; round++) { // a wrong answer, then a right one
			final int q = s.currentQuestion;
			final int[] order = (int[]) get(app.quizView, "slotOrder");
			int right = 0;
			// order maps slots to answer indexes, and answer 0 is the right one, as the moving
			// label shows below.
			while (order[right] != 0) {
				right++;
			}
			// In round 0 this taps the slot after the right one, a wrong answer; in round 1 it
			// taps the right slot. For example, right = 2 taps 3 and then 2.
			final int tapped = (right + 1 - round) % 4;
			Device.tap(app, SLOTS[tapped]);
			Bitmap b = Device.frames(app, 0.5f);
			// The mark expected is the drawable named by the slot's letter plus 2 for the right
			// answer or 3 for a wrong one.
			assertEquals(colour("abcd".charAt(tapped) + (round == 1 ? "2" : "3")),
					px(b, SLOTS[tapped][0] + 95, SLOTS[tapped][1] + 48));

			b = Device.frames(app, 1f); // half way through the fade
			for (int i = 0; i < 4; i++) {
				// 1.5 s after the tap, only the right slot's name stays brighter than 240.
				assertEquals("slot " + i, i == right, nameBrightness(b, SLOTS[i]) > 240);
			}

			Device.frames(app, 2.5f);
			assertEquals(round, s.correctCount);
			assertEquals(1, s.wrongCount);
			assertTrue(s.seenQuestions[q]);
			// The wrong answer in round 0 cleared the car that was known before.
			assertEquals(round == 1, s.knownQuestions[q]);
			assertEquals(round, get(get(app.quizView, "progressBar"), "value"));
			final TextLabel name = (TextLabel) get(app.quizView, "movingLabel");
			assertEquals(s.getAnswerText(0), get(name, "text"));
			assertEquals((int) ScaleUtil.scaleX(LayoutBounds.targetBounds[0], 0), name.getX());
			assertEquals((int) ScaleUtil.scaleY(LayoutBounds.targetBounds[1], 0), name.getY());

			Device.tap(app, LayoutBounds.nextBounds);
			Device.frames(app, 0.6f);
		}
	}

	@Test
	public void nextBringsTheUnseenCarThenTheFinishedDialogOnce() throws Exception {
		Device.prefs().edit().putInt("QuizWidget_Cars_ID", 0).putInt("QuizWidget_Cars_uruch", 1)
				.putString("QuizWidget_Cars_Seen", "0" + "1".repeat(38) + "0").commit();
		final App app = Device.start().get();
		final QuizState s = app.quizView.gameState;

		answerAndNext(app);
		assertEquals("the one unseen car left", 39, s.currentQuestion);
		assertEquals(0, s.previousQuestion);
		assertEquals(colour(picture(39)), card(Device.frames(app, 0.1f)));
		assertNull(app.quizView.activeDialog);

		answerAndNext(app);
		assertTrue(s.currentQuestion < 40);
		// Answering 39 made all 40 seen, which opens the finished dialog with the ad.
		assertNotNull("all 40 seen", app.quizView.activeDialog);
		assertTrue(app.adManager.showing);
		app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		answerAndNext(app);
		// The dialog shows only once, not after each later answer.
		assertNull("the finished dialog shows once", app.quizView.activeDialog);
	}

	@Test
	public void tapOrVerticalDragTurnsTheCardInAThirdOfASecond() throws Exception {
		final App app = play();
		final int back = colour(picture(app.quizView.gameState.currentQuestion).replaceFirst("a_", "b_"));
		final Bitmap front = Device.frames(app, 0.1f);

		Device.drag(app, 160, 240, 160, 120); // up
		// 0.25 s is still mid-turn, and by 0.55 s the back shows, about a third of a second after
		// the drag.
		assertNotEquals("still turning", back, card(Device.frames(app, 0.25f)));
		assertEquals(back, card(Device.frames(app, 0.3f)));
		Device.drag(app, 60, 160, 260, 170); // sideways: nothing
		assertEquals(back, card(Device.frames(app, 0.6f)));
		Device.drag(app, 160, 120, 160, 240); // down
		// The card turns back exactly to the front frame drawn before.
		assertTrue(front.sameAs(Device.frames(app, 0.6f)));
		Device.tap(app, LayoutBounds.frameBounds);
		assertEquals(back, card(Device.frames(app, 0.6f)));
	}
}
