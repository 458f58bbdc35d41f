package com.MiriDex.QaL_Cars;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import core.Logger;

/**
 *
 * Funkcje narzędziowe dla widgeta.
 * 
 *
 */

public final class WidgetIntentHelper {

	/**
	 * Odczytuje wartość AppWidgetManager.EXTRA_APPWIDGET_ID z obiektu Bundle
	 * zawartego w danym zdarzeniu.
	 * 
	 * @param intent
	 *            Zdarzenie
	 * @return Wartość AppWidgetManager.EXTRA_APPWIDGET_ID lub
	 *         AppWidgetManager.INVALID_APPWIDGET_ID jeśli klucz nie został
	 *         odnaleziony w obiekcie Bundle
	 */
	public static synchronized int readWidgetId(final Intent intent) {
		// A missing extras bundle and a missing key both give INVALID_APPWIDGET_ID; only the
		// missing bundle is logged.
		int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
		final Bundle extras = intent.getExtras();
		if (extras != null) {
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		} else {
			Logger.log("  QaL_Cars_Tools", "Brak zdarzenia extra !");
		}
		return appWidgetId;
	}

	/**
	 * Zapisuje wartość AppWidgetManager.EXTRA_APPWIDGET_ID w zdarzeniu i
	 * aktualizuje jego atrybut data przez dodanie appWidgetId.
	 * 
	 * @param intent
	 *            Zdarzenie do uaktualnienia
	 * @param appWidgetId
	 *            Identyfikator widgeta
	 */
	public static synchronized void writeWidgetId(final Intent intent, final int appWidgetId) {
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// The data URI is the provider class name, then "://widget/id/" and the id, e.g. ending in
		// widget/id/42. Intent matching compares data but not extras, so this keeps intents for
		// different widgets distinct.
		intent.setData(Uri.withAppendedPath(Uri.parse(QaLWidget_Provider.class.getName()
				+ "://widget/id/"), String.valueOf(appWidgetId)));
	}

	/**
	 * Odczytuje wartość AppWidgetManager.EXTRA_APPWIDGET_ID z obiektu Bundle
	 * zawartego w danym zdarzeniu.
	 * 
	 * @param intent
	 *            Zdarzenie
	 * @return Wartość AppWidgetManager.EXTRA_APPWIDGET_ID lub
	 *         AppWidgetManager.INVALID_APPWIDGET_ID jeśli klucz nie został
	 *         odnaleziony w obiekcie Bundle
	 */
	public static synchronized int readWidgetIdFromExtras(final Intent intent) {
		// Same logic as readWidgetId; the broadcast receiver uses this one.
		int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
		final Bundle extras = intent.getExtras();
		if (extras != null) {
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		} else {
			Logger.log("  QaL_Cars_Tools", "Brak zdarzenia extra !");
		}
		return appWidgetId;
	}
}
