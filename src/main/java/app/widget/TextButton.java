package app.widget;

import AndroView.AV_View2D;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import core.ScaleUtil;

/**
 * A button drawn from BoxResources' button bitmaps, with its text centred on top.
 */
final public class TextButton extends ScreenObject {
  private static final int PADDING=24; // layout units, beside the end caps

  private String text;
  private Paint paint;
  private Rect centerRect=new Rect();

  /**
   * The width fits the text, the end caps and some padding.
   */
  public TextButton(int id, String text, Paint paint) {
    this(id, text, paint, TextMeasure.measureText(text, paint)+BoxResources.buttonUpLeft.getWidth()
        +BoxResources.buttonUpRight.getWidth()+(int) ScaleUtil.scaleX(PADDING, 3));
  }

  /**
   * The width is in pixels.
   */
  public TextButton(int id, String text, Paint paint, int width) {
    super(id);
    this.text=text;
    this.paint=paint;
    this.width=width;
    measure();
  }

  public final void setText(String text) {
    this.text=text;
  }

  @Override
  public final void measure() {
    height=BoxResources.buttonUpCenter.getHeight();
  }

  @Override
  public final void draw(AV_View2D av) {
    Canvas canvas=av.getCanvas();
    Bitmap left=hovered?BoxResources.buttonDownLeft:BoxResources.buttonUpLeft;
    Bitmap center=hovered?BoxResources.buttonDownCenter:BoxResources.buttonUpCenter;
    Bitmap right=hovered?BoxResources.buttonDownRight:BoxResources.buttonUpRight;
    // Left cap, the centre stretched between the caps, right cap.
    canvas.drawBitmap(left, 0, 0, null);
    centerRect.set(left.getWidth(), 0, width-right.getWidth(), height);
    canvas.drawBitmap(center, null, centerRect, null);
    canvas.drawBitmap(right, width-right.getWidth(), 0, null);

    Paint.FontMetrics fm=paint.getFontMetrics();
    canvas.drawText(text, (width-TextMeasure.measureText(text, paint))>>1,
        (height-fm.ascent-fm.descent)/2, paint);
  }
}
