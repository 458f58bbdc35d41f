package core;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import AndroView.AV_View2D;

/**
 * Debug console: shows the ErrorReporter's recorded lines over the screen.
 */
final public class LogConsole {
  private final Activity activity;
  private final ErrorReporter reporter;
  private boolean visible=false;
  private Paint paint=null;

  public LogConsole(Activity activity, ErrorReporter reporter) {
    this.activity=activity;
    this.reporter=reporter;
  }

  public void init() {
    paint=new Paint();
    paint.setColor(Color.GREEN);
    paint.setAntiAlias(true);
    paint.setTextSize(12*activity.getResources().getDisplayMetrics().density);
  }

  public void setVisible(boolean visible) {
    this.visible=visible;
  }

  public boolean isVisible() {
    return visible;
  }

  /**
   * When visible, draws the newest lines that fit, bottom up, and returns true; else draws nothing.
   */
  public boolean draw(AV_View2D view) {
    if(!visible)
      return false;
    Canvas canvas=view.getCanvas();
    canvas.drawColor(Color.BLACK);
    String[] lines=reporter.getLines();
    float lineHeight=paint.getFontSpacing();
    float y=view.getHeight()-paint.descent();
    for(int i=lines.length-1;i>=0&&y>0;i--) {
      canvas.drawText(lines[i], 2, y, paint);
      y-=lineHeight;
    }
    return true;
  }
}
