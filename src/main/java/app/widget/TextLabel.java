package app.widget;

import AndroView.AV_View2D;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

import core.ScaleUtil;

/**
 * Text wrapped at word boundaries to a maximum width. The paint's size may change between frames,
 * so the text is wrapped and measured again on every draw.
 */
final public class TextLabel extends ScreenObject {
  public Paint paint;
  public boolean clickable=false;

  private String text;
  private int maxWidth; // pixels
  private int lineHeight;
  private ArrayList<String> lines=new ArrayList<String>();

  public TextLabel(int id, String text, Paint paint, int maxWidth, int mode) {
    super(id);
    this.text=text;
    this.paint=paint;
    this.mode=(byte) mode;
    setMaxWidth(maxWidth);
    measure();
  }

  public final void setText(char[] chars) {
    text=new String(chars);
  }

  /**
   * The width is in layout units, scaled by the label's mode.
   */
  public final void setMaxWidth(int w) {
    maxWidth=(int) ScaleUtil.scaleX(w, mode);
  }

  public final void copyFrom(TextLabel other) {
    text=other.text;
  }

  @Override
  public final void dispatchTouch(TouchState s, int x, int y, boolean b) {
    // A label that is not clickable leaves the touch without a target.
    if(clickable)
      s.target=this;
  }

  @Override
  public final void measure() {
    lines.clear();
    String line="";
    for(String word : text.split(" ")) {
      String next=line.length()==0?word:line+" "+word;
      // A word that does not fit starts a new line; a single long word keeps a line of its own.
      if(line.length()>0&&TextMeasure.measureText(next, paint)>maxWidth) {
        lines.add(line);
        line=word;
      }
      else
        line=next;
    }
    lines.add(line);

    width=0;
    for(int i=0;i<lines.size();i++)
      width=Math.max(width, TextMeasure.measureText(lines.get(i), paint));
    Paint.FontMetrics fm=paint.getFontMetrics();
    lineHeight=(int) Math.ceil(fm.descent-fm.ascent);
    height=lines.size()*lineHeight;
  }

  @Override
  public final void draw(AV_View2D av) {
    draw(av.getCanvas(), 0, 0);
  }

  /**
   * Draws with the top-left of the first line at x,y.
   */
  public final void draw(Canvas canvas, int x, int y) {
    measure();
    int baseline=y-(int) paint.getFontMetrics().ascent;
    for(int i=0;i<lines.size();i++)
      canvas.drawText(lines.get(i), x, baseline+i*lineHeight, paint);
  }
}
