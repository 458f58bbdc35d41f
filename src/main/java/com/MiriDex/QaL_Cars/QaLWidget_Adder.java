package com.MiriDex.QaL_Cars;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import core.Logger;

/**
 *
 * Obsługa zdarzeń wysyłanych przez launchera ekranu głównego podczas dodawania
 * nowego widgeta do ekranu głównego urządzenia.
 *
 */
public class QaLWidget_Adder extends Activity {
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Starts as cancelled, so any exit without a valid widget id reports cancellation to the
		// launcher.
		setResult(Activity.RESULT_CANCELED);

		final QuizState quizState = new QuizState(this);

		// mode 1 = widget, mode 0 = program GŁÓWNY
		quizState.mode = 1;

		final int appWidgetId = WidgetIntentHelper.readWidgetId(getIntent());

		if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
			// prześlij ponownie zdarzenie za 60 minut, aby pozwolić widgetowi
			// sprawdzić nowe pytania

			ComponentName receiver = new ComponentName(this,
					QaLWidget_BroadcastReceiver.class);

			// The widget id in the action keeps each widget's alarm PendingIntent separate, since
			// request code 0 is shared and extras are not compared.
			Intent svcIntent = new Intent("QuizWidget_Cars" + appWidgetId);
			svcIntent.setComponent(receiver);
			svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
					appWidgetId);

			PendingIntent broadCast = PendingIntent.getBroadcast(this, 0,
					svcIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			AlarmManager mgr = (AlarmManager) getSystemService(ALARM_SERVICE);
			// RTC does not wake the device; the alarm fires 3,600,000 ms (one hour) later.
			mgr.set(AlarmManager.RTC, System.currentTimeMillis()
					+ (60 * 60 * 1000), broadCast);

			Logger.log("  QaL_Cars_Adder",
					"Wystartowano alarm na brodcasta!");

			quizState.saveActiveWidgetId(appWidgetId);

			// The launcher sends no first update to a widget that has a configuration activity,
			// so the widget is drawn here.
			QaLWidget_Provider.updateWidget(this,
					AppWidgetManager.getInstance(this), appWidgetId);

			// Zwrot widgetId operatorowi, który go uruchomił
			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
					appWidgetId);
			setResult(RESULT_OK, resultValue);

			final SharedPreferences.Editor editor = getSharedPreferences(
					QaLWidget_Provider.class.getName(),
					Context.MODE_PRIVATE).edit();
			// Read back by QuizState.loadState as widgetAdded.
			editor.putBoolean("QuizWidget_Cars_Added", true);
			editor.commit();

		} else {
			Logger.log("  QaL_Cars_Adder", "Brak widget ID !");
		}

		finish();
	}
}
