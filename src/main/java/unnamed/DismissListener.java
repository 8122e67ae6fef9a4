/*
 * Callback with one notification, onDismiss, which takes no arguments and returns nothing.
 */
package unnamed;

public interface DismissListener {
    void onDismiss();
}
