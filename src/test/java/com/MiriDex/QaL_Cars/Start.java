package com.MiriDex.QaL_Cars;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part: starts App as Android does, then adds the widget as a launcher does, and writes
 * what each shows to target/app.png and target/widget.png. Run with mvn -q test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		final App app = Device.start().get();
		write(Device.frames(app, 2), "target/app.png");

		final AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// A launcher binds a widget that has a configuration activity without a first update; the
		// adder draws it.
		final int widgetId = 1;
		shadowOf(manager).bindAppWidgetId(widgetId, new ComponentName(context, QaLWidget_Provider.class));
		Robolectric.buildActivity(QaLWidget_Adder.class, new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).create();
		final ImageView widget = (ImageView) shadowOf(manager).getViewFor(widgetId);
		write(((BitmapDrawable) widget.getDrawable()).getBitmap(), "target/widget.png");
	}

	private static void write(final Bitmap bitmap, final String path) throws Exception {
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote " + new File(path).getAbsolutePath());
	}
}
