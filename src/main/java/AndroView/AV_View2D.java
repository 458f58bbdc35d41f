package AndroView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.widget.DialogScreen;
import core.BaseActivity;
import core.ScaleUtil;

/**
 * A view that draws its layers each frame, takes touches as pointer events and hands commands to
 * onCommand. Coordinates given with a scale mode are layout units (see ScaleUtil).
 */
public abstract class AV_View2D extends View {
  /**
   * The activity that the view belongs to.
   */
  public BaseActivity activity=null;
  /**
   * The dialog open over the view, or null; it is drawn last and takes the touches.
   */
  public DialogScreen activeDialog=null;
  public final DragState dragState;

  private Canvas canvas=null;

  public AV_View2D(Context context) {
    super(context);
    dragState=new DragState(ViewConfiguration.get(context).getScaledTouchSlop());
  }

  /**
   * A command from a tapped object or from handleCommand.
   */
  public abstract void onCommand(int what);

  protected abstract void drawLayers(AV_View2D view);

  /**
   * type: 0 press, 1 release, 4 move; x, y in pixels.
   */
  public abstract boolean onPointerEvent(int pointer, byte type, int x, int y);

  public abstract void loadResources(Context context);

  public abstract void setupTouch();

  public abstract void refreshAfterReturn();

  public final void setup(BaseActivity activity) {
    this.activity=activity;
  }

  public final void setup(Context context) {
    loadResources(context);
  }

  public final void start() {
    setupTouch();
  }

  public final void resume() {
    refreshAfterReturn();
  }

  public final void updateScale() {
    ScaleUtil.init(getContext());
  }

  public final void handleCommand(int command) {
    onCommand(command);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if(activity!=null)
      activity.onLayoutChanged();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    this.canvas=canvas;
    drawLayers(this);
    if(activeDialog!=null)
      activeDialog.draw(this);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int index=event.getActionIndex();
    int pointer=event.getPointerId(index);
    int x=(int) event.getX(index);
    int y=(int) event.getY(index);
    switch(event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_POINTER_DOWN:
        dragState.press(pointer, x, y);
        dispatchPointer(pointer, (byte) 0, x, y);
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_POINTER_UP:
        dragState.move(pointer, x, y);
        dispatchPointer(pointer, (byte) 1, x, y);
        break;
      case MotionEvent.ACTION_MOVE:
        for(int i=0;i<event.getPointerCount();i++) {
          pointer=event.getPointerId(i);
          x=(int) event.getX(i);
          y=(int) event.getY(i);
          dragState.move(pointer, x, y);
          dispatchPointer(pointer, (byte) 4, x, y);
        }
        break;
    }
    return true;
  }

  private void dispatchPointer(int pointer, byte type, int x, int y) {
    if(activeDialog!=null)
      activeDialog.onTouchEvent(pointer, type, x, y);
    else
      onPointerEvent(pointer, type, x, y);
  }

  public final Canvas getCanvas() {
    return canvas;
  }

  public final void drawBitmapScaled(Bitmap bitmap, int x, int y, Paint paint, int mode) {
    canvas.drawBitmap(bitmap, ScaleUtil.scaleX(x, mode), ScaleUtil.scaleY(y, mode), paint);
  }

  public final void drawTextScaled(String text, int x, int y, Paint paint, int mode) {
    canvas.drawText(text, ScaleUtil.scaleX(x, mode), ScaleUtil.scaleY(y, mode), paint);
  }

  public final void translateScaled(float dx, float dy, int mode) {
    canvas.translate(ScaleUtil.scaleX(dx, mode), ScaleUtil.scaleY(dy, mode));
  }

  public final Rect getClipBounds() {
    return canvas.getClipBounds();
  }

  /**
   * Clips to left..right, 0..bottom in pixels at the current translation, until clipToRect.
   */
  public final void clipRectScaled(int left, int right, int bottom) {
    canvas.save();
    canvas.clipRect(left, 0, right, bottom);
  }

  /**
   * Goes back to the clip saved before clipRectScaled, the one getClipBounds gave.
   */
  public final void clipToRect(Rect clip) {
    canvas.restore();
  }

  /**
   * Darkens what is drawn so far.
   */
  public final void drawDimBackground() {
    canvas.drawColor(0x99000000);
  }

  public static boolean rectContains(int x, int y, int rx, int ry, int rw, int rh) {
    return x>=rx&&y>=ry&&x<rx+rw&&y<ry+rh;
  }

  /**
   * rect is {x, y, width, height}.
   */
  public final boolean rectContains(int[] rect, int x, int y) {
    return rectContains(x, y, rect[0], rect[1], rect[2], rect[3]);
  }

  /**
   * Per pointer: how far it moved since the last reset, and whether it is still a tap.
   */
  public static final class DragState {
    private static final int POINTERS=10;
    private final int slop;
    private final int[] startX=new int[POINTERS], startY=new int[POINTERS];
    private final int[] lastX=new int[POINTERS], lastY=new int[POINTERS];
    private final int[] x=new int[POINTERS], y=new int[POINTERS];
    private final boolean[] tap=new boolean[POINTERS];

    DragState(int slop) {
      this.slop=slop;
    }

    void press(int p, int px, int py) {
      startX[p]=lastX[p]=x[p]=px;
      startY[p]=lastY[p]=y[p]=py;
      tap[p]=true;
    }

    void move(int p, int px, int py) {
      x[p]=px;
      y[p]=py;
      if(Math.abs(px-startX[p])>slop||Math.abs(py-startY[p])>slop)
        tap[p]=false;
    }

    public int consumeDragX(int p) {
      return x[p]-lastX[p];
    }

    public int consumeDragY(int p) {
      return y[p]-lastY[p];
    }

    public void resetDragX(int p) {
      lastX[p]=x[p];
    }

    public void resetDragY(int p) {
      lastY[p]=y[p];
    }

    public boolean isTap(int p) {
      return tap[p];
    }
  }
}
