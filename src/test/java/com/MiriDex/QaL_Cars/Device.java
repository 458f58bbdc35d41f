package com.MiriDex.QaL_Cars;

import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import core.ScaleUtil;

/**
 * What the tests do as the device and its user: a wallpaper, starting the app, frames, touches.
 * Points are in layout units (320x480 portrait, 480x320 landscape).
 */
final class Device {
	static final int FRAME_MILLIS = 33;

	/**
	 * The preferences where the quiz and the widget keep their state.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(QaLWidget_Provider.class.getName(), 0);
	}

	static void setWallpaper() throws Exception {
		final Bitmap wallpaper = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		wallpaper.eraseColor(Color.rgb(40, 110, 170));
		WallpaperManager.getInstance(RuntimeEnvironment.getApplication()).setBitmap(wallpaper);
	}

	static ActivityController<App> start(final Intent intent) throws Exception {
		setWallpaper();
		final ActivityController<App> controller = Robolectric.buildActivity(App.class, intent)
				.create().start().resume().visible();
		frames(controller.get(), 0.1f);
		return controller;
	}

	static ActivityController<App> start() throws Exception {
		return start(new Intent(RuntimeEnvironment.getApplication(), App.class));
	}

	/**
	 * Moves the clock on and draws a frame every FRAME_MILLIS, as the screen would.
	 */
	static Bitmap frames(final App app, final float seconds) {
		final View view = app.quizView;
		final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		for (int t = 0; t < seconds * 1000; t += FRAME_MILLIS) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MILLIS));
			view.draw(new Canvas(bitmap));
		}
		return bitmap;
	}

	static void touch(final App app, final int action, final float x, final float y) {
		final long now = SystemClock.uptimeMillis();
		final MotionEvent event = MotionEvent.obtain(now, now, action,
				ScaleUtil.scaleX(x, 0), ScaleUtil.scaleY(y, 0), 0);
		app.quizView.dispatchTouchEvent(event);
		event.recycle();
	}

	static void tap(final App app, final float x, final float y) {
		touch(app, MotionEvent.ACTION_DOWN, x, y);
		touch(app, MotionEvent.ACTION_UP, x, y);
	}

	static void drag(final App app, final float x1, final float y1, final float x2, final float y2) {
		touch(app, MotionEvent.ACTION_DOWN, x1, y1);
		touch(app, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
		touch(app, MotionEvent.ACTION_MOVE, x2, y2);
		touch(app, MotionEvent.ACTION_UP, x2, y2);
	}

	/**
	 * The centre of a {x, y, width, height} rect.
	 */
	static void tap(final App app, final int[] rect) {
		tap(app, rect[0] + rect[2] / 2f, rect[1] + rect[3] / 2f);
	}
}
