package app.widget;

import java.util.ArrayList;

/**
 * The items of a dialog, in order from top to bottom.
 */
final public class DialogBuilder {
  ArrayList<ScreenObject> items=new ArrayList<ScreenObject>();
  // Set by the DialogScreen constructor.
  DialogScreen screen=null;

  public final void add(ScreenObject object) {
    items.add(object);
  }

  /**
   * Texts changed: the dialog is laid out again.
   */
  public final void refresh() {
    screen.prepare();
  }

  /**
   * The screen rotated: the dialog is laid out again.
   */
  public final void relayout() {
    screen.prepare();
  }
}
