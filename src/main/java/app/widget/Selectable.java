package app.widget;

/**
 * Receives the id of a selected object; -1 stands for the sender itself.
 */
public interface Selectable {
  void onSelect(int p);
}
