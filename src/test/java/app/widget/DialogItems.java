package app.widget;

/**
 * Test access to a dialog's laid-out items, which are package-private.
 */
public final class DialogItems {
	public static ScreenObject get(final DialogScreen dialog, final int index) {
		return dialog.getContent().items.get(index);
	}
}
