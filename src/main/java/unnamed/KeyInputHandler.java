/*
 * Sends each key to the native engine with its first nearby key code, refreshes the composing
 * buffer from the engine, and reports the key once the touch is released; backspace clears
 * candidates, then runs the shared deletion.
 */
package unnamed;

import android.view.MotionEvent;

import com.sohu.inputmethod.sogou.SogouKeyboardView;
import com.sohu.inputmethod.sogou.ime.jni.BaseJNIInterface;

public class KeyInputHandler extends InputHandler {

    private final String tag3 = KeyInputHandler.class.getSimpleName();

    public KeyInputHandler(InputState state, ComposingBuffer composer) {
        super(state, composer);
    }

    @Override
    public void handleInput(int unicode, int[] nearKeyCodes, int suggest, int index) {
        super.handleInput(unicode, nearKeyCodes, suggest, index);
        // Code 61440 is dropped entirely: nothing reaches the engine or the buffer.
        if (unicode == 61440) return;

        BaseJNIInterface engine = BaseJNIInterface.getInstance();
        // A null array sends 0; a non-null array must hold at least one element.
        int codeAscii = nearKeyCodes == null ? 0 : nearKeyCodes[0];
        int retValue = engine.handleInput(unicode, codeAscii, 0);
        composer.update();
        // Dispatch happens only after ACTION_UP, with a flag telling whether the engine returned
        // non-zero.
        if (SogouKeyboardView.lastTouchAction == MotionEvent.ACTION_UP) {
            InputEventDispatcher.dispatchKey(unicode, retValue != 0);
        }
    }

    @Override
    public void handleBackspace() {
        Logger.debug(tag3, "handleBackspace");
        super.handleBackspace();

        handleBackspaceWithPrediction();
    }

}
