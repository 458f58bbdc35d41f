/*
 * Wraps a bitmap as a screen object sized to its pixels and drawn at the canvas origin, so where
 * it lands is set by the current translation.
 */
package app.widget;

import AndroView.AV_View2D;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * A bitmap, with an optional pressed bitmap shown while hovered.
 */
final public class ImageSprite extends ScreenObject {
  public Bitmap bitmap;

  private Bitmap pressed=null;
  private Paint paint;

  public ImageSprite(int id, Bitmap bitmap, Paint paint) {
    super(id);
    this.bitmap=bitmap;
    this.paint=paint;
    measure();
  }

  public ImageSprite(int id, Bitmap normal, Bitmap pressed, Paint paint) {
    this(id, normal, paint);
    // measure already ran inside this(...), so the size comes from the normal bitmap, and pressed
    // is drawn at the same origin whatever its own size.
    this.pressed=pressed;
  }

  @Override
  public final void measure() {
    width=bitmap.getWidth();
    height=bitmap.getHeight();
  }

  @Override
  public final void draw(AV_View2D av) {
    av.getCanvas().drawBitmap(hovered&&pressed!=null?pressed:bitmap, 0, 0, paint);
  }

  /**
   * Draws the bitmap through m at the current translation.
   */
  public final void draw(AV_View2D av, Matrix m) {
    av.getCanvas().drawBitmap(bitmap, m, paint);
  }
}
