package app.widget;

import AndroView.AV_View2D;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import core.ScaleUtil;

/**
 * The items of a DialogBuilder stacked and centred in a framed box in the middle of the screen.
 * Touches go to an ObjectContainer, so a tapped item's id reaches view.onCommand.
 */
final public class DialogScreen {
  private static final int GAP=8; // layout units between items
  private static final int PADDING=16; // layout units between the frame and the items

  public int page=0;

  private AV_View2D view;
  private DialogBuilder content;
  private ObjectContainer container;
  private Rect box=new Rect(); // pixels
  private Rect part=new Rect();

  public DialogScreen(AV_View2D view, DialogBuilder content) {
    this.view=view;
    this.content=content;
    content.screen=this;
  }

  public final DialogBuilder getContent() {
    return content;
  }

  /**
   * Lays the items out for the current texts and orientation.
   */
  public final void prepare() {
    int screenW=ScaleUtil.isLandscape()?480:320;
    int screenH=ScaleUtil.isLandscape()?320:480;
    // Box size in layout units: the widest item, and all heights with a gap between.
    int w=0, h=-GAP;
    for(int i=0;i<content.items.size();i++) {
      ScreenObject o=content.items.get(i);
      o.measure();
      w=Math.max(w, (int) ScaleUtil.unscaleX(o.width));
      h+=(int) ScaleUtil.unscaleY(o.height)+GAP;
    }
    w+=2*PADDING;
    h=Math.max(h, 0)+2*PADDING;
    int bx=(screenW-w)/2, by=(screenH-h)/2;
    box.set((int) ScaleUtil.scaleX(bx, 0), (int) ScaleUtil.scaleY(by, 0),
        (int) ScaleUtil.scaleX(bx+w, 0), (int) ScaleUtil.scaleY(by+h, 0));

    // A new container, so no touch or item from the previous layout is left in it.
    container=new ObjectContainer(view);
    int y=by+PADDING;
    for(int i=0;i<content.items.size();i++) {
      ScreenObject o=content.items.get(i);
      container.addObject(o, (screenW-(int) ScaleUtil.unscaleX(o.width))/2, y);
      y+=(int) ScaleUtil.unscaleY(o.height)+GAP;
    }
  }

  /**
   * Nothing more to do: the dialog is laid out by prepare, refresh and relayout, and the view draws
   * it while it is the view's activeDialog.
   */
  public final void show() {
  }

  public final void draw(AV_View2D av) {
    Canvas c=av.getCanvas();
    int lw=BoxResources.frameLeftUp.getWidth(), uh=BoxResources.frameLeftUp.getHeight();
    int rw=BoxResources.frameRightDown.getWidth(), dh=BoxResources.frameRightDown.getHeight();
    int l=box.left, t=box.top, r=box.right, b=box.bottom;
    // Corners at the corners; sides and centre stretched between them.
    drawPart(c, BoxResources.frameCenter, l+lw, t+uh, r-rw, b-dh);
    drawPart(c, BoxResources.frameUp, l+lw, t, r-rw, t+uh);
    drawPart(c, BoxResources.frameDown, l+lw, b-dh, r-rw, b);
    drawPart(c, BoxResources.frameLeft, l, t+uh, l+lw, b-dh);
    drawPart(c, BoxResources.frameRight, r-rw, t+uh, r, b-dh);
    c.drawBitmap(BoxResources.frameLeftUp, l, t, null);
    c.drawBitmap(BoxResources.frameRightUp, r-BoxResources.frameRightUp.getWidth(), t, null);
    c.drawBitmap(BoxResources.frameLeftDown, l, b-BoxResources.frameLeftDown.getHeight(), null);
    c.drawBitmap(BoxResources.frameRightDown, r-rw, b-dh, null);

    container.draw(av);
  }

  private void drawPart(Canvas c, Bitmap bitmap, int l, int t, int r, int b) {
    part.set(l, t, r, b);
    c.drawBitmap(bitmap, null, part, null);
  }

  /**
   * what: 0 press, 1 release, 4 move; x, y in pixels.
   */
  public final boolean onTouchEvent(int pointer, byte what, int x, int y) {
    return container.onTouchEvent(pointer, what, x, y);
  }
}
