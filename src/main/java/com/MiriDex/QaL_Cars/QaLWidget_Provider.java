/*
 * Draws the home-screen widget off-screen and pushes it through RemoteViews. updateWidget loads
 * the quiz state in widget mode and paints a background, a scaled car image for the current
 * question and an outlined title onto a 160x74 bitmap. It then installs that bitmap with a click
 * intent that opens App carrying the widget id. onUpdate redraws each id the system passes, and
 * onDeleted clears the stored active widget id when that widget goes, so
 * QaLWidget_BroadcastReceiver then ignores alarms for it.
 */
package com.MiriDex.QaL_Cars;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.widget.RemoteViews;

import core.Logger;
import bitmap.BitmapLoader;
import bitmap.MinSizePaint;
import app.widget.TextLabel;

// ---------------------------- WIDGET

/**
 *
 * Rysuje obraz widgetu ekranu głównego.
 *
 */
public class QaLWidget_Provider extends AppWidgetProvider {
	/**
	 * Static so QaLWidget_Adder, QaLWidget_BroadcastReceiver and App can redraw a widget without a
	 * provider instance; each call rebuilds the whole bitmap from persisted state.
	 */
	static void updateWidget(final Context context,
			final AppWidgetManager appWidgetManager,
			final int appWidgetId) {
		Logger.log("  QaL_Cars_Provider", "updateAppWidget appWidgetId="
				+ appWidgetId);
		// Construct the RemoteViews object
		final RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.appwidget_provider);

		final Bitmap bitmap = Bitmap.createBitmap(160, 74,
				Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);

		final QuizState quizState = new QuizState(context);
		quizState.mode = 1;
		// The state is read fresh from shared preferences, so the widget shows whatever question
		// the app or the alarm receiver saved last.
		quizState.loadState();

		final MinSizePaint paint = new MinSizePaint(
				100, (byte) 0);
		paint.setAntiAlias(true);

		{
			final BitmapLoader loader = BitmapLoader.getInstance();

			// Narysuj tło
			canvas.drawBitmap(loader.loadBitmap(quizState.context,
					R.drawable.widget_tlo, 100), 0, 0,
					paint);

			// Narysuj obrazek
			canvas.clipRect(10, 7, 149, 66);

			final Matrix matrix = new Matrix();
			final Bitmap imageBitmap = loader.loadBitmap(quizState.context,
					CarImageDrawer.getImageResource(quizState.currentQuestion),
					100);

			// The image is scaled uniformly to the clip width. A 278x200 image gives scale 0.5 and
			// height 100.
			final float imageScaleX = 139f / imageBitmap.getWidth();
			matrix.setScale(imageScaleX, imageScaleX);
			final int imageHeight = (int) (imageScaleX * imageBitmap
					.getHeight());

			// Centers the image vertically in the 59-pixel window: for height 100 the offset is 7
			// - ((100 - 59) >> 1) = 7 - 20 = -13, and the clip cuts off the overflow above and
			// below.
			matrix.postTranslate(10, 7 - ((imageHeight - 59) >> 1));
			canvas.drawBitmap(imageBitmap, matrix, paint);
		}

		paint.setAntiAlias(true);
		paint.setARGB(255, 0, 0, 0);
		paint.setTextSize(15);

		String desc = GameSettings.getWidgetTitle(quizState.context);
		// A question whose seen flag is still false gets the new-question label appended to the
		// title.
		if (!quizState.seenQuestions[quizState.currentQuestion]) {
			desc = desc + " ("
					+ GameSettings.getNewQuestionLabel(quizState.context) + ")";
		}
		final TextLabel questionLabel = new TextLabel(-1, desc, paint, 130,
				100);

		// The four draws in black, each one pixel diagonally off the center, followed by the white
		// draw at (15, 30), give the text a dark outline.
		questionLabel.draw(canvas, 14, 29);
		questionLabel.draw(canvas, 16, 31);
		questionLabel.draw(canvas, 14, 31);
		questionLabel.draw(canvas, 16, 29);

		paint.setARGB(255, 255, 255, 255);
		questionLabel.draw(canvas, 15, 30);

		// Akcja: Uruchom program główny
		final Intent intent = new Intent(context, App.class);
		// Besides the extra, this sets a data URI unique to the widget id. Intents that differ in
		// data are not equal to the system, so each widget's PendingIntent under request code 0
		// stays separate instead of being reused with another widget's extras.
		WidgetIntentHelper.writeWidgetId(intent, appWidgetId);
		final PendingIntent pendingIntent = PendingIntent.getActivity(context,
				0, intent, 0);
		views.setOnClickPendingIntent(R.id.idiomwidget_view, pendingIntent);

		views.setImageViewBitmap(R.id.idiomwidget_view, bitmap);
		appWidgetManager.updateAppWidget(appWidgetId, views);
	}

	@Override
	/**
	 * Wywoływana, gdy instancje widgeta zostaną usunięte.
	 */
	public void onDeleted(final Context context, final int[] appWidgetIds) {
		final QuizState quizState = new QuizState(context);
		quizState.mode = 1;

		// Only the single stored active id is checked; deleting other widget ids leaves it
		// unchanged.
		int activeWidgetId = quizState.loadActiveWidgetId();
		final int size = appWidgetIds.length;
		for (int i = 0; i < size; i++) {
			if (appWidgetIds[i] == activeWidgetId) {
				quizState.saveActiveWidgetId(AppWidgetManager.INVALID_APPWIDGET_ID);
				break;
			}
		}
	}

	@Override
	/**
	 * Wywoływana, gdy została usunięta ostatnia instancja widgeta.
	 */
	public void onDisabled(final Context context) {
		// Zapisuj komunikaty do loga w trybie debugowania
		Logger.log("  QaL_Cars_Provider", "onDisabled");
	}

	@Override
	/**
	 * Wywoływana, gdy aplikacja tworzy swój pierwszy widget.
	 */
	public void onEnabled(final Context context) {
		// Zapisuj komunikaty do loga w trybie debugowania
		Logger.log("  QaL_Cars_Provider", "onEnabled");
	}

	@Override
	/**
	 * Aktualizuje wszystkie obrazki widgetów.
	 */
	public void onUpdate(final Context context,
			final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
		// Zapisuj komunikaty do loga w trybie debugowania
		Logger.log("  QaL_Cars_Provider", "onUpdate");

		int appWidgetId;
		final int size = appWidgetIds.length;
		for (int i = 0; i < size; i++) {
			appWidgetId = appWidgetIds[i];
			// Every id in the array is redrawn in turn; an empty array does nothing.
			updateWidget(context, appWidgetManager, appWidgetId);
		}
	}
}
