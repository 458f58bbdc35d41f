/*
 * Checks the bitmap loader on a 480x800 dp screen. loadResource returns a packaged drawable at
 * sizes that depend on its third argument. loadBitmap reads a PNG from a path when a file exists
 * there, and otherwise falls back to the drawable. ScaleUtil.init runs first because every
 * expected size follows its factors.
 */
package bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.MiriDex.QaL_Cars.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import core.ScaleUtil;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp") // factors 1.5 across, 1.67 down
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapLoaderTest {
	@Test
	public void scalesByModeAndFallsBackToTheDrawable() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		ScaleUtil.init(context);
		final BitmapLoader loader = BitmapLoader.getInstance();
		// With factors 1.5 and 1.67, 40 px becomes 60 across and 66 down (66.7 truncated). These
		// sizes fit a 40x40 drawable kept as is, scaled on each axis, or scaled by the across
		// factor on both axes.
		size(40, 40, loader.loadResource(context, R.drawable.info, 100));
		size(60, 66, loader.loadResource(context, R.drawable.info, 0));
		size(60, 60, loader.loadResource(context, R.drawable.info, 3));

		// This test writes nothing to this path, so the loader must fall back to the drawable,
		// matching pixel for pixel what loadResource returns with 3.
		final File file = new File(context.getCacheDir(), "mb_lu.png");
		final Bitmap packaged = loader.loadBitmap(context, file.getPath(), R.drawable.mb_lu);
		assertTrue(packaged.sameAs(loader.loadResource(context, R.drawable.mb_lu, 3)));
	}

	/**
	 * BitmapFactory.decodeFile needs the test JVM started with --add-opens java.base/java.io=ALL-UNNAMED
	 * (Robolectric's file descriptor interceptor on Java 17).
	 */
	@Test
	public void usesTheFileWhenItExists() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		ScaleUtil.init(context);
		final File file = new File(context.getCacheDir(), "mb_lu.png");
		final Bitmap own = Bitmap.createBitmap(10, 6, Bitmap.Config.ARGB_8888);
		own.eraseColor(Color.MAGENTA);
		try (FileOutputStream out = new FileOutputStream(file)) {
			own.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		final Bitmap loaded = BitmapLoader.getInstance().loadBitmap(context, file.getPath(), R.drawable.mb_lu);
		// 10x6 becomes 15x9, so the file is scaled by 1.5 on both axes and not by 1.67 down.
		size(15, 9, loaded);
		assertEquals(Color.MAGENTA, loaded.getPixel(7, 4));
	}

	/**
	 * Compares one "WxH" string so that a failure shows both sizes together.
	 */
	private static void size(final int width, final int height, final Bitmap bitmap) {
		assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
	}
}
