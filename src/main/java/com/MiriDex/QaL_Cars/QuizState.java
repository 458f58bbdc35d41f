/*
 * Keeps one quiz session's state: the current question, three wrong-answer indices, counters, and
 * seen and known flags for 150 questions. It persists them to the shared preferences file named
 * after QaLWidget_Provider, which the widget classes also read and write. Callers run loadState
 * before saveState, because saveState writes every field as it stands in memory. The number of
 * unlocked questions is derived from the days elapsed since the first save. buildScene creates the
 * text labels that refreshTexts later updates, and drawing goes to the CarImageDrawer made in the
 * constructor.
 */
package com.MiriDex.QaL_Cars;

import AndroView.AV_View2D;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import bitmap.MinSizePaint;
import app.widget.DialogBuilder;
import app.widget.DialogScreen;
import app.widget.TextLabel;

/**
 *
 * Stan quizu zapisywany we współdzielonych preferencjach.
 * 
 *
 */
public final class QuizState {
	public CarImageDrawer renderer = null;

	int mode = 0; // 0 = app, 1 = widget
	public int previousQuestion = 0;
	
	/**
	 * Both arrays have 150 entries, the same count as maxValue in pickDistractors; saveState
	 * stores each as a string of '0' and '1'.
	 */
	boolean[] seenQuestions = new boolean[150];
	boolean[] knownQuestions = new boolean[150];

	int launchCount = 0, correctCount = 0, wrongCount = 0;
	boolean introShown = false;

	public int currentQuestion;
	private int wrongIndex1, wrongIndex2, wrongIndex3;
	private TextLabel questionText;
	private TextLabel progressText;
	private TextLabel languageText;
	private TextLabel infoText;
	private TextLabel hintText;
	private TextLabel footerText;

	/**
	 * loadState computes unlockedCount from the start time, and reads lastUnlocked from the value
	 * saveState stored under the lastunlocked key.
	 */
	int unlockedCount = 0, lastUnlocked = 0; // liczba odblokowanych pytań,
	// liczba odblokowanych przy ostatnim zapisie
	private boolean startTimeSet = false;
	private long startTime = 0; // Czas pierwszego zapisu stanu.
								// -1 jeśli stan nie był jeszcze zapisany
	boolean widgetAdded = false;
	public boolean finishedShown = false;
	private DialogBuilder textGroup;
	Context context;

	public QuizState(final Context context) {
		this.context = context;
		renderer = new CarImageDrawer(context,this);
	}

	/**
	 * Fills wrongIndex1 to wrongIndex3 with three distinct questions other than goodQuestion. When
	 * at least three other questions share its category, only those are candidates, so the wrong
	 * answers look alike; otherwise any of the 150 questions can be drawn.
	 */
	private void pickDistractors(final int goodQuestion) {
		final int maxValue = 150;
		// sprawdz ile jest pytań w tej samej kategorii co goodQuestion,
		// jeśli 3 lub więcej - poproś tylko o pytania w tej samej kategorii.
		// W przeciwnym razie poproś o zwykłe wartości losowe
		int sameCategory = 0;
		for (int question = 0; question < maxValue; question++) {
			if (question != goodQuestion
					&& CarImageDrawer.getCategory(goodQuestion) == CarImageDrawer.getCategory(question)) {
				sameCategory++;
			}
		}
		// The threshold of 3 guarantees that three distinct indices exist, so the retry loop below
		// can finish; with exactly 3 candidates it retries until it draws some order of all three.
		if (sameCategory >= 3) {
			// Tworzy tablicę pytań tylko z tym samym typem
			final int[] elements = new int[sameCategory];
			int elementIndex = 0;
			for (int question = 0; question < maxValue; question++) {
				if (question != goodQuestion
						&& CarImageDrawer.getCategory(goodQuestion) == CarImageDrawer.getCategory(question)) {
					elements[elementIndex++] = question;
				}
			}
			// Losowanie 3 pytań
			int index1, index2, index3;
			final int arrayMax = elements.length;
			do {
				// Math.round(Math.random() * arrayMax) yields 0 to arrayMax inclusive, so the
				// following checks pull the value arrayMax back to the last valid index.
				index1 = (int) Math.round(Math.random() * arrayMax);
				index2 = (int) Math.round(Math.random() * arrayMax);
				index3 = (int) Math.round(Math.random() * arrayMax);
				if (index1 >= arrayMax) {
					index1 = arrayMax - 1;
				}
				if (index2 >= arrayMax) {
					index2 = arrayMax - 1;
				}
				if (index3 >= arrayMax) {
					index3 = arrayMax - 1;
				}
			} while (((index1 == index2) || (index1 == index3))
					|| (elements[index1] == goodQuestion)
					|| ((index2 == index3) || (elements[index2] == goodQuestion))
					|| (elements[index3] == goodQuestion));
			wrongIndex1 = elements[index1];
			wrongIndex2 = elements[index2];
			wrongIndex3 = elements[index3];
		} else {
			// Losowanie 3 pytań
			int index1, index2, index3;
			do {
				// Same draw over all 150 questions: a result of 150 becomes 149, and the loop
				// repeats until all three differ from each other and from goodQuestion.
				index1 = (int) Math.round(Math.random() * maxValue);
				index2 = (int) Math.round(Math.random() * maxValue);
				index3 = (int) Math.round(Math.random() * maxValue);
				if (index1 >= maxValue) {
					index1 = maxValue - 1;
				}
				if (index2 >= maxValue) {
					index2 = maxValue - 1;
				}
				if (index3 >= maxValue) {
					index3 = maxValue - 1;
				}
			} while (((index1 == index2) || (index1 == index3))
					|| (index1 == goodQuestion)
					|| ((index2 == index3) || (index2 == goodQuestion))
					|| (index3 == goodQuestion));
			wrongIndex1 = index1;
			wrongIndex2 = index2;
			wrongIndex3 = index3;
		}
	}

	/**
	 * Must run before refreshTexts, which dereferences the labels and textGroup created here.
	 */
	public final DialogScreen buildScene(final AV_View2D view) {
		textGroup = new DialogBuilder();
		final DialogScreen dialog = new DialogScreen(
				view, textGroup);
		dialog.prepare();

		MinSizePaint paint = new MinSizePaint(3,
				(byte) 0);
		paint.setTextSize(18);
		paint.setARGB(255,255,255,255);
		paint.setAntiAlias(true);
		questionText = new TextLabel(-1,
				GameSettings.getPromptText(context), paint, 200,
				3);
		textGroup.add(questionText);

		paint = new MinSizePaint(3,
				(byte) 0);
		paint.setARGB(128, 0, 255, 0);
		paint.setTextSize(20);
		paint.setFakeBoldText(true);
		paint.setAntiAlias(true);
		progressText = new TextLabel(-1, "0 %", paint, 200,
				3);
		textGroup.add(progressText);

		// languageText, infoText, hintText and footerText are all built with this same paint
		// instance.
		paint = new MinSizePaint(3,
				(byte) 0);
		paint.setARGB(128, 255, 255, 255);
		paint.setTextSize(12);
		paint.setFakeBoldText(true);
		paint.setAntiAlias(true);
		languageText = new TextLabel(-1,
				GameSettings.getLanguageText(context), paint, 200,
				3);
		textGroup.add(languageText);

		// infoText (id 11) and hintText (id 10) are the only labels marked clickable; the others
		// use id -1.
		infoText = new TextLabel(11,
				GameSettings.getInfoText(context), paint, 200,
				3);
		infoText.clickable = true;
		textGroup.add(infoText);

		hintText = new TextLabel(10,
				GameSettings.getHintText(context), paint, 200,
				3);
		hintText.clickable = true;
		textGroup.add(hintText);

		footerText = new TextLabel(-1,
				GameSettings.getFooterText(context), paint, 200,
				3);
		textGroup.add(footerText);

		return dialog;
	}

	/**
	 * Odświeża teksty sceny.
	 */
	public final void refreshTexts() {
		questionText.setText(GameSettings.getPromptText(context).toCharArray());
		// Replaces the initial "0 %" with known over unlocked; for example, 12 known questions
		// with 45 unlocked show "12/45".
		progressText.setText((countKnown() + "/" + unlockedCount).toCharArray());
		languageText.setText(GameSettings.getLanguageText(context)
				.toCharArray());
		infoText.setText(
				GameSettings.getInfoText(context).toCharArray());
		hintText.setText(GameSettings.getHintText(context).toCharArray());
		footerText.setText(GameSettings.getFooterText(context)
				.toCharArray());

		textGroup.refresh();
	}

	/**
	 * Uses the same preferences file as saveState and loadState, so the widget id sits next to the
	 * quiz progress.
	 */
	public final void saveActiveWidgetId(final int widgetId) {
		final SharedPreferences.Editor editor = context
				.getSharedPreferences(QaLWidget_Provider.class.getName(),
						Context.MODE_PRIVATE).edit();
		editor.putInt("QuizWidget_Cars_ActiveID", widgetId);
		editor.commit();
	}

	/**
	 * Rysuje główny obrazek.
	 */
	public final void drawImage(final AV_View2D view, final int question) {
		renderer.drawImage(view, question);
	}

	public final int loadActiveWidgetId() {
		final SharedPreferences preferences = context
				.getSharedPreferences(QaLWidget_Provider.class.getName(),
						Context.MODE_PRIVATE);
		// Defaults to INVALID_APPWIDGET_ID when nothing was stored, the value onDeleted stores too.
		return preferences.getInt("QuizWidget_Cars_ActiveID", AppWidgetManager.INVALID_APPWIDGET_ID);
	}

	/**
	 * Rysuje jawne elementy interfejsu użytkownika.
	 */
	public final void drawOverlay(final AV_View2D view,
			final int question) {
		renderer.drawOverlay(view, question);
	}

	/**
	 * Ustawia pytanie o wskazanym indeksie.
	 * 
	 * @param questionIndex
	 *            Indeks pytania
	 */
	public final void setQuestion(final int questionIndex) {
		// currentQuestion keeps the raw index; only the index used for choosing distractors wraps.
		// For example, 150 gives 0 and -1 gives 149.
		currentQuestion = questionIndex;
		int goodQuestion = questionIndex;
		if (goodQuestion >= 150) {
			goodQuestion = 0;
		}
		else if(goodQuestion < 0)
		{
			goodQuestion = 149;
		}
		pickDistractors(goodQuestion);
	}

	/**
	 * Zwraca tekst dla podanej odpowiedzi. Odpowiedzi 1, 2 i 3 są
	 * niepoprawnymi propozycjami, a 0 jest poprawna odpowiedzią.
	 * 
	 * @param answerIndex
	 *            Indeks odpowiedzi
	 * @return Tekst podanej odpowiedzi
	 */
	public final String getAnswerText(final int answerIndex) {
		// Answer 0 names currentQuestion, and answers 1 to 3 name the stored wrong indices; any
		// other index returns a fixed error string.
		String result;
		switch (answerIndex) {
		case 0: {
			result = renderer.getCarName(currentQuestion);
		}
			break;
		case 1: {
			result = renderer.getCarName(wrongIndex1);
		}
			break;
		case 2: {
			result = renderer.getCarName(wrongIndex2);
		}
			break;
		case 3: {
			result = renderer.getCarName(wrongIndex3);
		}
			break;
		default: {
			result = "answer error";
		}
			break;
		}
		return result;
	}

	/**
	 * Zapisuje stan.
	 */
	public final void saveState() {
		final SharedPreferences.Editor editor = context
				.getSharedPreferences(QaLWidget_Provider.class.getName(),
						Context.MODE_PRIVATE).edit();

		// Stan bieżący
		editor.putInt("QuizWidget_Cars_ID", currentQuestion);
		editor.putInt("QuizWidget_Cars_LANG", GameSettings.language);
		editor.putInt("QuizWidget_Cars_Wi1", wrongIndex1);
		editor.putInt("QuizWidget_Cars_Wi2", wrongIndex2);
		editor.putInt("QuizWidget_Cars_Wi3", wrongIndex3);
		editor.putInt("QuizWidget_Cars_C", correctCount);
		editor.putInt("QuizWidget_Cars_W", wrongCount);

		// Inne
		editor.putInt("QuizWidget_Cars_uruch", launchCount);
		// unlockedCount is saved under the lastunlocked key, so the next loadState reads it into
		// lastUnlocked. QaLWidget_BroadcastReceiver compares that value with the freshly computed
		// count to spot a newly unlocked question.
		editor.putInt("QuizWidget_Cars_lastunlocked", unlockedCount);

		// Znane pytania
		StringBuffer boolString = new StringBuffer();
		for (int question = 0; question < seenQuestions.length; question++) {
			if (seenQuestions[question]) {
				boolString.append('1');
			} else {
				boolString.append('0');
			}
		}
		editor.putString("QuizWidget_Cars_Seen", boolString.toString());
		boolString.delete(0, boolString.length());
		for (int question = 0; question < knownQuestions.length; question++) {
			if (knownQuestions[question]) {
				boolString.append('1');
			} else {
				boolString.append('0');
			}
		}
		editor.putString("QuizWidget_Cars_Known", boolString.toString());

		// Ustaw czas startowy
		if (!startTimeSet) {
			editor.putLong("QuizWidget_Cars_StartTime",
					System.currentTimeMillis());
		}

		editor.commit();
	}

	public final int countKnown() {
		int knownCount = 0;
		for (int question = 0; question < knownQuestions.length; question++) {
			if (knownQuestions[question]) {
				knownCount++;
			}
		}
		return knownCount;
	}

	/**
	 * Przywraca poprzedni stan.
	 */
	public final boolean loadState() {
		// Missing keys fall back to -1, 0, false or null, and the defaults section below then
		// fills language and the question. The method returns false on every path.
		final SharedPreferences preferences = context
				.getSharedPreferences(QaLWidget_Provider.class.getName(),
						Context.MODE_PRIVATE);

		// Stan bieżący
		final int tempCurrentQuestion = preferences.getInt("QuizWidget_Cars_ID", -1);
		GameSettings.language = preferences.getInt("QuizWidget_Cars_LANG", -1);
		wrongIndex1 = preferences.getInt("QuizWidget_Cars_Wi1", -1);
		wrongIndex2 = preferences.getInt("QuizWidget_Cars_Wi2", -1);
		wrongIndex3 = preferences.getInt("QuizWidget_Cars_Wi3", -1);
		widgetAdded = preferences.getBoolean("QuizWidget_Cars_Added", false);

		// Inne
		launchCount = preferences.getInt("QuizWidget_Cars_uruch", 0);
		// A launch count above zero means the intro counts as already shown.
		introShown = launchCount > 0;
		correctCount = preferences.getInt("QuizWidget_Cars_C", 0);
		wrongCount = preferences.getInt("QuizWidget_Cars_W", 0);
		// With no stored start time, 40 questions are unlocked. Otherwise one more is added per
		// whole day since the start: 10 days gives 10 + 40 = 50, a start time in the future counts
		// as 0 days and gives 40, and the total is capped at 150 after 110 days.
		startTime = preferences.getLong("QuizWidget_Cars_StartTime", -1);
		if (startTime < 0) {
			startTimeSet = false;
			unlockedCount = 40;
		} else {
			startTimeSet = true;
			// jedno nowe pytanie za każdy dzień od pierwszego zapisu
			unlockedCount = (int) ((System.currentTimeMillis() - startTime) / DateUtils.DAY_IN_MILLIS);
			if (unlockedCount < 0) {
				unlockedCount = 0;
			}
			unlockedCount += 40;
			if (unlockedCount > 150) {
				unlockedCount = 150;
			}
		}
		// When the key is absent, lastUnlocked equals the new count, so the first load reports no
		// newly unlocked question.
		lastUnlocked = preferences.getInt(
				"QuizWidget_Cars_lastunlocked",
				unlockedCount);

		// Znane pytania
		String boolString = preferences.getString("QuizWidget_Cars_Seen",
				null);
		for (int question = 0; question < seenQuestions.length; question++) {
			// A missing or shorter stored string leaves the remaining flags false; for example, a
			// 100-character string sets flags 0 to 99 and clears 100 to 149.
			if (boolString == null || (boolString.length() <= question)) {
				seenQuestions[question] = false;
			} else {
				seenQuestions[question] = (boolString.charAt(question) == '1');
			}
		}
		boolString = preferences.getString("QuizWidget_Cars_Known", null);
		for (int question = 0; question < knownQuestions.length; question++) {
			if (boolString == null || (boolString.length() <= question)) {
				knownQuestions[question] = false;
			} else {
				knownQuestions[question] = (boolString.charAt(question) == '1');
			}
		}

		// Wartości domyślne
		if (GameSettings.language < 0) {
			GameSettings.language = 0;
		}

		// A stored question keeps its saved distractors unless any is missing (-1), repeated, or
		// equal to the answer; then new ones are drawn. With no stored question the quiz starts at
		// question 0.
		if (tempCurrentQuestion >= 0) {
			currentQuestion = tempCurrentQuestion;
			if (wrongIndex1 == -1 || wrongIndex2 == -1 || wrongIndex3 == -1
					|| wrongIndex1 == wrongIndex2 || wrongIndex1 == wrongIndex3
					|| wrongIndex2 == wrongIndex3
					|| wrongIndex1 == currentQuestion
					|| wrongIndex2 == currentQuestion
					|| wrongIndex3 == currentQuestion) {
				pickDistractors(currentQuestion);
			}
		} else {
			setQuestion(0);
		}
		return false;
	}
}
