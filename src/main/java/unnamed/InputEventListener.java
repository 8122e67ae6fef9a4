/*
 * Receives dispatched key events: onKey with the code on press, onRelease on release.
 */
package unnamed;

public interface InputEventListener {
    void onKey(int keyCode);

    void onRelease();
}
