/*
 * Callback interface for keyboard events: layout changes, hiding, key events with nearby key
 * codes, down state and coordinates, presses, repeats, text input, composing text and committed
 * text.
 */
package unnamed;

public interface KeyEventListener {
    void onKeyboardChanged(KeyboardLayout keyboardLayout);

    void onKeyEvent(int keyCode, int[] nearbyKeys, boolean isDown, int x, int y);

    void onKeyboardHidden();

    void onKeyPressed(int keyCode);

    void onTextInput(int keyCode, String textInput);

    void onKeyRepeat(int keyCode);

    void onComposingText(CharSequence composingText);

    void onTextCommit(CharSequence commitText);
}
