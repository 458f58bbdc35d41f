/*
 * Checks ScaleUtil on a 480x800dp screen against a 320x480 base layout, first in portrait and then
 * in landscape, calling init again after the qualifiers change. check holds the expectations
 * shared by both orientations: per-axis factors for mode 0, one common factor for mode 3, no
 * scaling for mode 100, and unscale undoing scale.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class ScaleUtilTest {
	@Test
	public void modesScaleLayoutUnitsInBothOrientations() {
		final Context context = RuntimeEnvironment.getApplication();
		ScaleUtil.init(context);
		assertFalse(ScaleUtil.isLandscape());
		check(480 / 320f, 800 / 480f);

		// Landscape swaps the screen sides, so the expected factors swap: x becomes 800/480 and y
		// becomes 480/320.
		RuntimeEnvironment.setQualifiers("+land");
		ScaleUtil.init(context);
		assertTrue(ScaleUtil.isLandscape());
		check(800 / 480f, 480 / 320f);
	}

	private static void check(final float x, final float y) {
		assertEquals(30 * x, ScaleUtil.scaleX(30, 0), 1e-3);
		assertEquals(30 * y, ScaleUtil.scaleY(30, 0), 1e-3);
		assertEquals(45, ScaleUtil.scaleX(30, 3), 1e-3); // the smaller factor, 1.5, on both axes
		assertEquals(45, ScaleUtil.scaleY(30, 3), 1e-3);
		// Mode 100 leaves 30 unchanged, so the tolerance here is zero.
		assertEquals(30, ScaleUtil.scaleX(30, 100), 0);
		assertEquals(30, ScaleUtil.scaleY(30, 100), 0);
		// Unscaling a mode-0 result should give back the original 30.
		assertEquals(30, ScaleUtil.unscaleX(ScaleUtil.scaleX(30, 0)), 1e-3);
		assertEquals(30, ScaleUtil.unscaleY(ScaleUtil.scaleY(30, 0)), 1e-3);
	}
}
