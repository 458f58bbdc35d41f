package app.widget;

/**
 * The object a touch went to, and the offset of that object from the container's origin.
 */
final public class TouchState {
  public ScreenObject target=null;
  public int offsetX=0, offsetY=0;
}
