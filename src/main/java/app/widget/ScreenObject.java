/*
 * Base for drawable, touchable objects placed in a container. Subclasses supply measure and draw,
 * while this class keeps position, size, hover state and an index. By default a dispatched touch
 * makes the object itself the target, and selection passes the index up to the parent Selectable.
 */
package app.widget;

import AndroView.AV_View2D;

import core.Logger;
import core.ScaleUtil;

public abstract class ScreenObject implements Selectable {
  protected Selectable parent=null;
  private int index=-1;

  protected int width=0, height=0;

  public byte mode=0;

  public boolean hovered=false;

  ScreenObject link=null;

  public ScreenObject(int index) {
    this.index=index;
  }

  protected int x=0, y=0;

  public abstract void measure();

  public abstract void draw(AV_View2D av);

  /**
   * Claims the touch whatever the coordinates; subclasses may override this.
   */
  public void dispatchTouch(TouchState s, int x, int y, boolean b) {
    s.target=this;
  }

  /**
   * Coordinates are local, and the right and bottom edges are outside: x equal to width fails.
   */
  public final boolean inArea(int x, int y) {
    if(x<0||y<0||x>=width||y>=height) {
      Logger.log(3,this,"inArea("+x+","+y+") - w="+width+" h="+height);
      return false;
    }
    return true;
  }

  @Override
  public final void onSelect(int p) {
    if(parent!=null)
    {
      // -1 is replaced by this object's own index.
      if(p==-1)
        p=index;
      parent.onSelect(p);
    }
  }

  public final int getWidth() {
    return width;
  }

  public final void setPosition(int px, int py) {
    x= (int) ScaleUtil.scaleX(px, 0);
    y= (int) ScaleUtil.scaleY(py, 0);
  }

  public final int getHeight() {
    return height;
  }

  public final void select() {
    if(parent!=null)
      parent.onSelect(index);
  }

  public final int getX() {
    return x;
  }

  public final int getY() {
    return y;
  }
}
