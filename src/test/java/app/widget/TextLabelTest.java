/*
 * Checks TextLabel wrapping with real text widths from Robolectric's native graphics: a line
 * breaks only when it would exceed the limit, and an overlong word keeps its own line.
 */
package app.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextLabelTest {
	@Test
	public void textWrapsAtWordsToItsMaxWidth() {
		final Paint paint = new Paint();
		paint.setTextSize(20);
		final int max = TextMeasure.measureText("red car", paint);
		// Mode 100 leaves max unscaled, so the limit is exactly the pixel width of "red car".
		final TextLabel label = new TextLabel(-1, "red car", paint, max, 100);
		final int line = label.getHeight();
		assertEquals(max, label.getWidth());

		// setText does not remeasure, so each change is followed by measure.
		label.setText("red car fast".toCharArray());
		label.measure();
		assertEquals(max, label.getWidth()); // "red car" / "fast"
		assertEquals(2 * line, label.getHeight());

		label.setMaxWidth(max - 1);
		label.measure();
		assertEquals(TextMeasure.measureText("fast", paint), label.getWidth()); // "red" / "car" / "fast"
		assertEquals(3 * line, label.getHeight());

		label.setText("a convertibles b".toCharArray());
		label.setMaxWidth(TextMeasure.measureText("convertible", paint));
		label.measure();
		// "a convertibles" is too wide, so convertibles starts a line; "convertibles b" is too
		// wide, so b starts another.
		assertEquals("a longer word keeps its own line", TextMeasure.measureText("convertibles", paint), label.getWidth());
		assertEquals(3 * line, label.getHeight());
	}
}
