/*
 * Draws a horizontal progress bar from three bitmaps: a background, a fill clipped to the current
 * progress, and a knob at the end of the fill, plus a label. setValue and setWideRange change
 * value or max and recompute progress, pixel offset and label through updateLabel; draw only reads
 * those results. Size is taken from the background bitmap.
 */
package app.widget;

import AndroView.AV_View2D;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

final public class ProgressBar extends ScreenObject {
  /*
   * Constructs a progress bar with the argument bitmaps, calculates the width/height.
   */
  public ProgressBar(Bitmap background, Bitmap fill, Bitmap knob) {
    // The fixed index 39 is what select() reports to the parent.
    super(39);
    this.background=background;
    this.fill=fill;
    this.knob=knob;
    fillSelected=null;
    knobSelected=null;
    measure();
  }

  private int max=100;
  private int value=0;
  private int offset=0;
  private float progress, threshold;
  private String label="0%";
  private boolean showPercent=true;

  private static Paint defaultPaint=new Paint();
  private Paint leftTextPaint=defaultPaint, rightTextPaint=defaultPaint;

  public String text=null;
  public Paint textPaint=defaultPaint;

  private Bitmap background, fill, knob;
  private Bitmap fillSelected, knobSelected;

  /**
   * Example: value 50, max 100, fill width 200, knob width 20 gives progress 0.5, offset 90 and
   * label "50.0 %". Until the first setValue the label stays "0%" with progress 0.
   */
  private void updateLabel() {
    progress=value;
    progress/=max;
    offset=(int) (progress*(fill.getWidth()-knob.getWidth()));
    if(showPercent)
      label=Math.round(progress*1000)/10f+" %";
    else
      label=""+value;
  }

  @Override
  public final void measure() {
    width=background.getWidth();
    height=background.getHeight();
  }

  @Override
  public final void draw(AV_View2D av) {
    av.drawBitmapScaled(background, 0, 0, defaultPaint, 100);

    if(text!=null)
      av.drawTextScaled(text, background.getWidth()-3-TextMeasure.measureText(text,
          textPaint), (int) (background.getHeight()+textPaint.getTextSize())>>1, textPaint, 100);

    Rect clip=av.getClipBounds();
    Bitmap backFill, knobFill;

    if(fillSelected!=null&&knobSelected!=null&&hovered) {
      backFill=fillSelected;
      knobFill=knobSelected;
    }
    else {
      backFill=fill;
      knobFill=knob;
    }
    // The fill is clipped at knob width plus offset, so its visible part grows with progress. The
    // saved clip is restored after each piece.
    av.clipRectScaled(0, knobFill.getWidth()+offset, backFill.getHeight());
    av.drawBitmapScaled(backFill, 0, 0, defaultPaint, 100);
    av.clipToRect(clip);

    av.clipRectScaled(knobFill.getWidth()+offset-1, knobFill.getWidth()*2+offset-1, knobFill.getHeight());
    av.drawBitmapScaled(knobFill, knobFill.getWidth()-1+offset, 0, defaultPaint, 100);
    av.clipToRect(clip);

    // With the default threshold of 0 the left-paint branch only runs for a negative value. After
    // setTextPaints, labels below half sit right of the knob; otherwise they end 5 pixels before
    // the knob's right edge.
    if(progress<threshold)
      av.drawTextScaled(label, knobFill.getWidth()*2-1+offset, (int) (knobFill.getHeight()+leftTextPaint.getTextSize())>>1, leftTextPaint,
          100);
    else {
      int w= TextMeasure.measureText(label, rightTextPaint);
      av.drawTextScaled(label, knobFill.getWidth()*2-1+offset-5-w, (int) (knobFill.getHeight()+rightTextPaint.getTextSize())>>1,
          rightTextPaint, 100);
    }
  }

  public final void setTextPaints(Paint l, Paint r) {
    showPercent=false;
    threshold=.5f;
    leftTextPaint=l;
    rightTextPaint=r;
  }

  public final void setValue(int v) {
    // Values above max are clamped to max; values below zero pass through unchanged.
    value=v>max?max:v;
    updateLabel();
  }

  /**
   * With max 150, a value of 75 shows as "50.0 %".
   */
  public final void setWideRange() {
    max=150;
    updateLabel();
  }
}
