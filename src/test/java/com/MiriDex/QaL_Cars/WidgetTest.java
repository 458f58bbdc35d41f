/*
 * Uses Robolectric as launcher and alarm service for the home-screen widget. The adder or a
 * launcher update draws the widget, and the adder saves it as the active widget and schedules an
 * hourly broadcast carrying its id. That broadcast switches the widget to a newly unlocked car and
 * schedules itself again. Deleting the active widget clears the saved id. Opening the quiz from
 * the widget returns the id and redraws the widget.
 */
package com.MiriDex.QaL_Cars;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID;
import static android.appwidget.AppWidgetManager.INVALID_APPWIDGET_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/**
 * The home-screen widget, with Robolectric as the launcher and the alarm.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetTest {
	final Context ctx = RuntimeEnvironment.getApplication();
	final AppWidgetManager manager = AppWidgetManager.getInstance(ctx);
	final ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
	final SharedPreferences prefs = Device.prefs();

	/** A widget as the launcher creates it; the provider draws it. */
	int widget() {
		// Robolectric's createWidget runs the provider's update, so the widget is drawn at once.
		return shadowOf(manager).createWidget(QaLWidget_Provider.class, R.layout.appwidget_provider);
	}

	/** A widget as the launcher binds it when the adder is to set it up: it sends no first update. */
	int boundWidget() {
		shadowOf(manager).bindAppWidgetId(3, new ComponentName(ctx, QaLWidget_Provider.class));
		return 3;
	}

	Activity adder(final Intent intent) {
		return Robolectric.buildActivity(QaLWidget_Adder.class, intent).create().get();
	}

	Intent withId(final Intent intent, final int id) {
		return intent.putExtra(EXTRA_APPWIDGET_ID, id);
	}

	ImageView view(final int id) {
		return (ImageView) shadowOf(manager).getViewFor(id);
	}

	/** The widget's pixel where the car picture's centre shows. */
	int carPixel(final int id) {
		// (80, 20) is where the car picture's centre falls in the widget bitmap.
		return ((BitmapDrawable) view(id).getDrawable()).getBitmap().getPixel(80, 20);
	}

	int centre(final int resource) {
		final Bitmap b = BitmapFactory.decodeResource(ctx.getResources(), resource);
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	/** Whether the caption has its second line, the "(new)" label, in white. */
	boolean newLabel(final Bitmap b) {
		// The region is x 10–59, y 48–65, and any channel-wise near-white pixel there counts as
		// the label.
		for (int y = 48; y < 66; y++) {
			for (int x = 10; x < 60; x++) {
				final int c = b.getPixel(x, y);
				if (Color.red(c) > 200 && Color.green(c) > 200 && Color.blue(c) > 200) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void addDrawsTheWidgetSchedulesTheHourlyCheckAndReturnsTheId() {
		final int id = boundWidget();
		final long before = System.currentTimeMillis();
		final Activity adder = adder(withId(new Intent(), id));
		final ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// Subtracting one hour from the trigger time must land between the moments just before and
		// just after the adder ran.
		final long at = alarm.triggerAtTime - 3600000;
		assertTrue(before <= at && at <= System.currentTimeMillis());
		final Intent check = shadowOf(alarm.operation).getSavedIntent();
		assertTrue(shadowOf(alarm.operation).isBroadcast());
		assertEquals(QaLWidget_BroadcastReceiver.class.getName(), check.getComponent().getClassName());
		assertEquals(id, check.getIntExtra(EXTRA_APPWIDGET_ID, 0));
		final QuizState state = new QuizState(ctx);
		state.loadState();
		assertEquals(id, state.loadActiveWidgetId());
		assertTrue(state.widgetAdded);
		assertEquals(RESULT_OK, shadowOf(adder).getResultCode());
		assertEquals(id, shadowOf(adder).getResultIntent().getIntExtra(EXTRA_APPWIDGET_ID, 0));
		assertEquals(centre(CarImageDrawer.getImageResource(0)), carPixel(id));

		// Without a widget id the adder cancels and finishes. getNextScheduledAlarm already took
		// the first alarm, so null here means this adder scheduled nothing.
		final Activity cancelled = adder(new Intent());
		assertEquals(RESULT_CANCELED, shadowOf(cancelled).getResultCode());
		assertTrue(cancelled.isFinishing());
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void updateDrawsTheCarWithItsCaptionAndOpensTheQuiz() {
		final int id = widget();
		final Bitmap unseen = ((BitmapDrawable) view(id).getDrawable()).getBitmap();
		// The widget bitmap is 160x74, and its top at (80, 5) shows the widget_tlo background.
		assertEquals(160, unseen.getWidth());
		assertEquals(74, unseen.getHeight());
		assertEquals(centre(R.drawable.widget_tlo), unseen.getPixel(80, 5));
		assertEquals(centre(CarImageDrawer.getImageResource(0)), carPixel(id));

		view(id).performClick();
		final Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(App.class.getName(), opened.getComponent().getClassName());
		assertEquals(id, opened.getIntExtra(EXTRA_APPWIDGET_ID, 0));

		// Seen "1" marks car 0 seen, so the redraw drops the "(new)" line.
		prefs.edit().putString("QuizWidget_Cars_Seen", "1").commit();
		new QaLWidget_Provider().onUpdate(ctx, manager, new int[] { id });
		final Bitmap seen = ((BitmapDrawable) view(id).getDrawable()).getBitmap();
		assertTrue(newLabel(unseen));
		assertFalse("no (new) once seen", newLabel(seen));
	}

	@Test
	public void hourlyCheckShowsANewlyUnlockedCarOnTheActiveWidget() {
		final int id = widget();
		adder(withId(new Intent(), id));
		final Intent check = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
		// Two days unlock 42 cars, 0 to 41, and the last unlocked is stored as 41, so car 41
		// counts as new.
		prefs.edit().putLong("QuizWidget_Cars_StartTime", System.currentTimeMillis() - 2 * 86400000L)
				.putInt("QuizWidget_Cars_lastunlocked", 41).commit();

		// A check with another widget's id, or with no extras, changes nothing and schedules
		// nothing.
		new QaLWidget_BroadcastReceiver().onReceive(ctx, withId(new Intent(check), id + 1));
		new QaLWidget_BroadcastReceiver().onReceive(ctx, new Intent());
		assertEquals(41, prefs.getInt("QuizWidget_Cars_lastunlocked", 0));
		assertNull(alarms.peekNextScheduledAlarm());

		final long before = System.currentTimeMillis();
		new QaLWidget_BroadcastReceiver().onReceive(ctx, check);
		assertEquals(41, prefs.getInt("QuizWidget_Cars_ID", 0));
		// The widget switches to car 41, and the last unlocked moves on to 42.
		assertEquals(42, prefs.getInt("QuizWidget_Cars_lastunlocked", 0));
		assertEquals(centre(CarImageDrawer.getImageResource(41)), carPixel(id));
		final ScheduledAlarm next = alarms.getNextScheduledAlarm();
		assertTrue(next.triggerAtTime - 3600000 >= before);
		assertEquals(id, shadowOf(next.operation).getSavedIntent().getIntExtra(EXTRA_APPWIDGET_ID, 0));

		prefs.edit().putInt("QuizWidget_Cars_ID", 5).commit();
		// With nothing newly unlocked the check keeps car 5 but still leaves exactly one alarm
		// pending.
		new QaLWidget_BroadcastReceiver().onReceive(ctx, check);
		assertEquals("no new car: the widget keeps its car", 5, prefs.getInt("QuizWidget_Cars_ID", 0));
		assertEquals("and checks again", 1, alarms.getScheduledAlarms().size());
	}

	@Test
	public void deletingTheActiveWidgetClearsItsId() {
		final int id = widget();
		adder(withId(new Intent(), id));
		final QuizState state = new QuizState(ctx);
		new QaLWidget_Provider().onDeleted(ctx, new int[] { id + 1 });
		assertEquals(id, state.loadActiveWidgetId());
		// Only a deleted list that contains the active id clears it.
		new QaLWidget_Provider().onDeleted(ctx, new int[] { id + 1, id });
		assertEquals(INVALID_APPWIDGET_ID, state.loadActiveWidgetId());
	}

	@Test
	public void quizOpenedFromTheWidgetRedrawsItAndReturnsItsId() throws Exception {
		final int id = widget();
		final Intent click = new Intent(ctx, App.class);
		// With no saved start flag the intro shows, which is why the first Back below only closes
		// it.
		WidgetIntentHelper.writeWidgetId(click, id);
		prefs.edit().putInt("QuizWidget_Cars_ID", 7).commit();
		final ActivityController<App> controller = Device.start(click);
		final App app = controller.get();
		assertEquals(id, app.quizView.widgetId);

		app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse("Back closes the intro first", app.isFinishing());
		app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(app.isFinishing());
		// The widget id goes back in the result set before finish.
		assertEquals("the result is set before finishing", RESULT_OK, shadowOf(app).getResultCode());
		assertEquals(id, shadowOf(app).getResultIntent().getIntExtra(EXTRA_APPWIDGET_ID, 0));
		controller.pause().stop().destroy();
		// After destroy the widget is redrawn with the saved car 7.
		assertEquals(centre(CarImageDrawer.getImageResource(7)), carPixel(id));
	}
}
