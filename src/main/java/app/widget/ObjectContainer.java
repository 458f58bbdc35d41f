/*
 * Holds ScreenObjects in one scrollable area, draws them and routes single-pointer touch to them.
 * addObject places a child at scaled coordinates and recomputes the content bounds. onTouchEvent
 * hit-tests on press, follows the touched child during drag and release, and turns a drag that is
 * not a tap into clamped scroll offsets. A tap on release calls the target's select(), which
 * arrives back here in onSelect and goes to the view as a command. The TouchState, scroll offsets
 * and pressed flag are shared across calls and reset on each press.
 */
package app.widget;

import AndroView.AV_View2D;

import android.graphics.Canvas;

import java.util.ArrayList;

import core.Logger;
import core.ScaleUtil;

/**
 * Acts as the Selectable parent of every added child, so child selections reach onSelect below.
 */
final public class ObjectContainer implements Selectable  // Handles touch events for ScreenObjects
{
  private boolean scrollableX=false;
  private boolean scrollableY=false;
  private ArrayList<ScreenObject> children=new ArrayList<ScreenObject>();
  private int hitIndex=-1;
  private AV_View2D view;
  private int contentWidth=0;
  private int contentHeight=0;
  private TouchState touchState=new TouchState();

  /**
   * scrollX and scrollY are in content pixels, kept between 0 and content size minus view size.
   */
  private int defaultIndex, scrollX, scrollY;

  // Warning: When adding objects, ScreenObject.x and y are overwritten.

  private boolean pressed=false;

  /**
   * Walks the children from last to first, so the object drawn on top wins where objects overlap.
   * The child's origin is added to the offsets, and the child gets coordinates local to itself. If
   * nothing contains the point, target stays null.
   */
  private void dispatchHit(TouchState s, int x, int y) {
    s.target=null;
    for(int i=children.size()-1;i>=0;i--)
    {
      ScreenObject object=children.get(i);
      if(AV_View2D.rectContains(x, y, object.x, object.y, object.width, object.height))
      {
        hitIndex=i;
        s.offsetX+=object.x;
        s.offsetY+=object.y;
        object.dispatchTouch(s, x-object.x, y-object.y, true);
        break;
      }
    }
  }

  public ObjectContainer(AV_View2D view) {
    this.view=view;
    defaultIndex=-1;
    scrollX=0;
    scrollY=0;
  }

  /**
   * Shifts by the negative scroll, then by each child's position, so every child draws at its own
   * origin; a child at 10,100 with scroll 0,40 appears at 10,60.
   */
  public final void draw(AV_View2D av) {
    int sx=scrollX;
    int sy=scrollY;
    av
        .getCanvas()
        .save(Canvas.CLIP_SAVE_FLAG);
    av.getCanvas().translate(-sx, -sy);
    for(int i=0;i<children.size();i++)
    {
      ScreenObject object=children.get(i);
      av.getCanvas().translate(object.x, object.y);
      object.draw(av);
      av.getCanvas().translate(-object.x, -object.y);
    }
    av.getCanvas().translate(sx, sy);
    av.getCanvas().restore();
  }

  public final void addObject(ScreenObject object, int x, int y) {
    if(object==null){
      Logger.log(-1, this, "Pushing null MBE_Object !");
      return;
    }
    object.parent=this;
    // Positions are scaled at add time and overwrite any earlier x and y.
    object.x= (int) ScaleUtil.scaleX(x, 0);
    object.y= (int) ScaleUtil.scaleY(y, 0);
    children.add(object);
    // Bounds are rebuilt from scratch over all children after measuring each one; children at x=0
    // width 200 and x=150 width 100 give contentWidth 250.
    contentHeight=0;
    contentWidth=0;
    for(int i=0;i<children.size();i++) {
      ScreenObject o2=children.get(i);
      o2.measure();
      if(o2.x+o2.width>contentWidth)
        contentWidth=o2.width+o2.x;
      if(o2.y+o2.height>contentHeight)
        contentHeight=o2.y+o2.height;
    }
  }

  /**
   * The consumed drag is subtracted, so dragging left increases the scroll. The result is clamped
   * to [0, content minus view]. Example: content 900, view 480, scrollX 400 and a drag of -50
   * gives 450, clamped to 420.
   */
  private void updateScroll(int pointer) {
    if(children.size()==0) {
      scrollX=0;
      scrollY=0;
    }
    else {
      if(scrollableX) {
        scrollX-=view.dragState.consumeDragX(pointer);
        view.dragState.resetDragX(pointer);
        if(scrollX<0)
          scrollX=0;
        if(scrollX>contentWidth-view.getWidth())
          scrollX=contentWidth-view.getWidth();
      }
      if(scrollableY) {
        scrollY-=view.dragState.consumeDragY(pointer);
        view.dragState.resetDragY(pointer);
        if(scrollY<0)
          scrollY=0;
        if(scrollY>contentHeight-view.getHeight())
          scrollY=contentHeight-view.getHeight();
      }
    }
  }

  public final boolean onTouchEvent(int pointer, byte what, int x, int y) {
    // Any pointer above 0 is reported as not handled.
    if(pointer>0) // single-touch only !
      return false;
    int s=children.size();

    switch(what) {
      case 0: // press
        // View coordinates become content coordinates by adding the scroll. Scrollability is
        // decided once per gesture.
        x+=scrollX;
        y+=scrollY;
        scrollableX=contentWidth>view.getWidth();
        scrollableY=contentHeight>view.getHeight();
        touchState.target=null;
        touchState.offsetX=0;
        touchState.offsetY=0;
        dispatchHit(touchState, x, y);
        pressed=true;
        if(touchState.target!=null)
          touchState.target.hovered=true;
        break;
      case 1: // release
        if(s==0)
          break;
        x+=scrollX;
        y+=scrollY;
        // While the point stays inside the target, the touch is passed on again in local
        // coordinates, and a target that handed off the touch loses its hover. Otherwise the hover
        // is dropped and a fresh hit test runs at the new point with zeroed offsets.
        if(touchState.target!=null) {
          ScreenObject t=touchState.target;
          if(touchState.target.inArea(x-touchState.offsetX, y-touchState.offsetY)) {
            touchState.target.dispatchTouch(touchState, x-touchState.offsetX, y-touchState.offsetY, false);
            if(touchState.target!=t)
              t.hovered=false;          
          }
          else {
            touchState.target.hovered=false;
            touchState.target=null;
            touchState.offsetX=0;
            touchState.offsetY=0;
            dispatchHit(touchState,x-touchState.offsetX, y-touchState.offsetY);            
          }
        }
        pressed=false;
        // A tap selects the target; any other movement is applied as scroll.
        if(touchState.target!=null) {
          touchState.target.hovered=false;
          if(view.dragState.isTap(pointer))
            touchState.target.select();
          else
            updateScroll(pointer);
        }
        break;
      case 4: // drag
        if(s==0)
          break;
        x+=scrollX;
        y+=scrollY;
        if(touchState.target!=null) {
          ScreenObject t=touchState.target;
          if(touchState.target.inArea(x-touchState.offsetX, y-touchState.offsetY)) {
            touchState.target.dispatchTouch(touchState, x-touchState.offsetX, y-touchState.offsetY, false);
            if(touchState.target!=t)
              t.hovered=false;
          }
          else {
            touchState.target.hovered=false;
            touchState.target=null;
            touchState.offsetX=0;
            touchState.offsetY=0;
            dispatchHit(touchState,x-touchState.offsetX, y-touchState.offsetY);
          }
        }
        // Once the gesture is no longer a tap, it scrolls and cancels the pressed hover, so the
        // child stops showing as pressed while the content moves.
        if(!view.dragState.isTap(pointer)) {
          updateScroll(pointer);
          if(pressed) {
            pressed=false;
            if(touchState.target!=null)
              touchState.target.hovered=false;
          }
        }
        break;
    }
    return true;
  }

  @Override
  public final void onSelect(int p) {
    Logger.log(-1, this, "selected "+p);
    if(p==-1)
      p=defaultIndex;
    view.onCommand(p);
  }
}
