/*
 * Holds two static game settings and returns interface texts looked up in the app's string
 * resources through the given Context, so each text follows the resources chosen for the device's
 * current configuration.
 */
package com.MiriDex.QaL_Cars;

import android.content.Context;

/**
 *
 * Ustawienia gry i teksty interfejsu użytkownika.
 *
 */
public final class GameSettings {
	/**
	 * 0 = angielski, jedyny język nazw samochodów (nazwa_en_*).
	 */
	public static int language = 0;
	/**
	 * Static, so one value is shared across the whole process.
	 */
	public static int difficulty = 0;

	/**
	 * Each getter reads the string again on every call; nothing is cached, so a configuration
	 * change shows on the next call.
	 */
	public static String getWidgetTitle(final Context context) {
		return context.getString(R.string.widget_title);
	}

	public static String getNewQuestionLabel(final Context context) {
		return context.getString(R.string.new_question_label);
	}

	public static String getPromptText(final Context context) {
		return context.getString(R.string.prompt_text);
	}

	public static String getLanguageText(final Context context) {
		return context.getString(R.string.language_name);
	}

	public static String getInfoText(final Context context) {
		return context.getString(R.string.info_text);
	}

	public static String getHintText(final Context context) {
		return context.getString(R.string.hint_text);
	}

	public static String getFooterText(final Context context) {
		return context.getString(R.string.footer_text);
	}

	public static String getFinishedText(final Context context) {
		return context.getString(R.string.finished_text);
	}

	public static String getNextButtonText(final Context context) {
		return context.getString(R.string.next_button_text);
	}
}
