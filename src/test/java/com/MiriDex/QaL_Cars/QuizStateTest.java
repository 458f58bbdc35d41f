/*
 * Checks QuizState against the shared prefs. Unlocked cars grow by one a day from the saved start
 * time and stay between 40 and 150. A saved quiz loads back unchanged. Invalid saved distractors
 * are drawn again, and new distractors come from the question's category when it has enough cars.
 */
package com.MiriDex.QaL_Cars;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.widget.ProgressBar;

/**
 * Not instrumented, unlike QuizTest: the app and the test read the same wall clock here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuizStateTest {
	/**
	 * Milliseconds in a day.
	 */
	static final long DAY = 86400000;
	final Context context = RuntimeEnvironment.getApplication();

	QuizState load() {
		final QuizState s = new QuizState(context);
		s.loadState();
		return s;
	}

	static String[] answers(final QuizState s) {
		return new String[] { s.getAnswerText(0), s.getAnswerText(1), s.getAnswerText(2), s.getAnswerText(3) };
	}

	@Test
	public void oneMoreCarUnlocksEachDay() throws Exception {
		// 5 days and an hour ago unlocks 40 + 5 = 45 cars; the extra hour keeps the day count from
		// falling short.
		Device.prefs().edit().putLong("QuizWidget_Cars_StartTime", System.currentTimeMillis() - 5 * DAY - DAY / 24).commit();
		final CarQuizView view = Device.start().get().quizView;
		assertEquals("45", ((ProgressBar) QuizTest.get(view, "progressBar")).text);
	}

	@Test
	public void unlockedCountStaysWithin40To150() {
		// A start time in the future still gives the minimum of 40, and 1000 days ago is capped at
		// 150.
		Device.prefs().edit().putLong("QuizWidget_Cars_StartTime", System.currentTimeMillis() + 3 * DAY).commit();
		assertEquals(40, load().unlockedCount);
		Device.prefs().edit().putLong("QuizWidget_Cars_StartTime", System.currentTimeMillis() - 1000 * DAY).commit();
		assertEquals(150, load().unlockedCount);
	}

	@Test
	public void savedStateLoadsBackAndBadDistractorsAreRedrawn() {
		final QuizState s = new QuizState(context);
		s.setQuestion(57);
		s.correctCount = 3;
		s.wrongCount = 2;
		s.seenQuestions[5] = s.seenQuestions[149] = s.knownQuestions[7] = true;
		s.saveState();
		final QuizState t = load();
		assertEquals(3, t.correctCount);
		assertEquals(2, t.wrongCount);
		assertArrayEquals(s.seenQuestions, t.seenQuestions);
		assertArrayEquals(s.knownQuestions, t.knownQuestions);
		assertEquals(57, t.currentQuestion);
		assertArrayEquals(answers(s), answers(t));

		// Each triple holds -1, a duplicate, or 57, which is the question itself; any of these
		// must be replaced so that four distinct answers load.
		for (final int[] w : new int[][] { { -1, 1, 2 }, { 1, -1, 2 }, { 1, 2, -1 }, { 1, 1, 2 },
				{ 1, 2, 1 }, { 2, 1, 1 }, { 57, 1, 2 }, { 1, 57, 2 }, { 1, 2, 57 } }) {
			Device.prefs().edit().putInt("QuizWidget_Cars_Wi1", w[0]).putInt("QuizWidget_Cars_Wi2", w[1])
					.putInt("QuizWidget_Cars_Wi3", w[2]).commit();
			final HashSet<String> a = new HashSet<String>(Arrays.asList(answers(load())));
			assertEquals(Arrays.toString(w), 4, a.size());
			assertFalse(a.contains("-1"));
		}
	}

	@Test
	public void distractorsComeFromTheCategoryWhenItHasThreeOthers() {
		final QuizState s = new QuizState(context);
		final HashMap<String, Integer> ids = new HashMap<String, Integer>();
		for (int i = 0; i < 150; i++) {
			ids.put(s.renderer.getCarName(i), i);
		}
		// 30000 draws give each of the 150 cars 200 rounds.
		for (int n = 0; n < 30000; n++) { // draws are random: many
			final int q = n % 150, category = CarImageDrawer.getCategory(q);
			// The count starts at -1 because the loop also counts q itself.
			int others = -1;
			for (int i = 0; i < 150; i++) {
				others += CarImageDrawer.getCategory(i) == category ? 1 : 0;
			}
			s.setQuestion(q);
			final HashSet<Integer> picked = new HashSet<Integer>();
			for (int a = 1; a < 4; a++) {
				final Integer w = ids.get(s.getAnswerText(a));
				assertNotNull(w);
				assertNotEquals(q, (int) w);
				// Only when the category has three other cars must every distractor share it.
				if (others >= 3) {
					assertEquals(category, CarImageDrawer.getCategory(w));
				}
				picked.add(w);
			}
			assertEquals(3, picked.size());
		}
	}
}
