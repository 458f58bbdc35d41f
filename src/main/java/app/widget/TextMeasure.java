package app.widget;

import android.graphics.Paint;

final public class TextMeasure {
  /**
   * Width of the text in pixels, rounded up.
   */
  public static int measureText(String text, Paint paint) {
    return (int) Math.ceil(paint.measureText(text));
  }
}
