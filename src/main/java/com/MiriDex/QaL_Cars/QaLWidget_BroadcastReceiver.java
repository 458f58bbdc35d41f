package com.MiriDex.QaL_Cars;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Obsługa zdarzeń wysyłanych przez alarm systemowy w celu sprawdzenia czy
 * nadszedł kolejny dzień i trzeba wyświetlić nowe zdjęcie w widgecie ekranu
 * głównego.
 * 
 */
public class QaLWidget_BroadcastReceiver extends BroadcastReceiver {

	@Override
	/**
	 * Po odblokowaniu nowego pytania aktualizuje widget i ponownie ustawia alarm.
	 */
	public void onReceive(final Context context, final Intent intent) {
		Log.d("  QALWidget_BroadcastReceiver", "onReceive - Intent ["
				+ intent.getAction() + "]");

		final int appWidgetId = WidgetIntentHelper
				.readWidgetIdFromExtras(intent);

		final QuizState quizState = new QuizState(context);
		quizState.mode = 1;

		int activeWidgetId = quizState.loadActiveWidgetId();
		// Intents without an id, or for a widget other than the stored active one, end here
		// without rescheduling, so only the active widget's alarm keeps running.
		if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
			if (appWidgetId != activeWidgetId)
				return;
		} else {
			return;
		}

		quizState.loadState();

		boolean updateNeeded = false;

		final int currentUnlocked = quizState.unlockedCount;
		// lastUnlocked is the count stored at the last save; e.g. stored 41 and now 42 shows
		// question 41.
		if (quizState.lastUnlocked != currentUnlocked) { // jeśli zostało
															// odblokowane
															// pytanie
			quizState.setQuestion(currentUnlocked - 1); // pokaż nowe
			updateNeeded = true;
		}

		if (updateNeeded) {
			quizState.saveState();

			// Każ systemowi dokonać aktualizacji widgeta
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);
			QaLWidget_Provider.updateWidget(context, appWidgetManager,
					appWidgetId);
		}

		// prześlij ponownie zdarzenie za 1 godzinę
		PendingIntent broadCast = PendingIntent.getBroadcast(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Rescheduling reuses the received intent, so the existing PendingIntent is updated
		// instead of a new one being added.
		AlarmManager mgr = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis()
				+ (60 * 60 * 1000), broadCast);
	}
}
