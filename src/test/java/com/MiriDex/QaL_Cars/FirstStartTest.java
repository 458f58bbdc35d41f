/*
 * Checks a first start on empty prefs. The intro dialog and the ad show, and the four answers are
 * distinct and include the current car's name. The intro's OK closes both the dialog and the ad. A
 * second start skips the intro.
 */
package com.MiriDex.QaL_Cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstStartTest {
	@Test
	public void firstStartShowsTheCarItsAnswersAndTheIntroOnce() throws Exception {
		ActivityController<App> controller = Device.start();
		App app = controller.get();
		QuizState state = app.quizView.gameState;

		assertNotNull("the intro shows on the first start", app.quizView.activeDialog);
		assertTrue(app.adManager.showing);
		final HashSet<String> answers = new HashSet<String>();
		for (int i = 0; i < 4; i++) {
			answers.add(state.getAnswerText(i));
		}
		// Four different texts means no answer slot repeats another.
		assertEquals(4, answers.size());
		assertTrue(answers.contains(state.renderer.getCarName(state.currentQuestion)));

		// In layout units, (160, 297) is the intro's OK button.
		Device.tap(app, 160, 297); // the intro's OK
		Device.frames(app, 0.1f);
		assertNull(app.quizView.activeDialog);
		assertFalse(app.adManager.showing);

		// The first start must have saved that the intro was shown, or the next start would show
		// it again.
		controller.pause().stop().destroy();
		app = Device.start().get();
		assertNull("no intro on the next start", app.quizView.activeDialog);
	}
}
