/*
 * Maps each input mode number to the handler that processes its keys and backspaces, and returns
 * the handler for whatever mode the shared state reports at call time. All four handlers share the
 * same state and composing buffer.
 */
package unnamed;

import android.util.SparseArray;

public class HandlerRouter implements CandidateProvider {
    private SparseArray<InputHandler> handlers = new SparseArray<>();
    private InputState state;

    public HandlerRouter(InputState state, ComposingBuffer composer) {

        InputHandler englishInputHandler = new KeyInputHandler(state, composer);
        InputHandler pinyinInputHandler = new ShiftInputHandler(state, composer);
        InputHandler predictionBackspaceHandler = new PredictionBackspaceHandler(state, composer);
        InputHandler backupPinyinHandler = new CandidateBackspaceHandler(state, composer);

        // Keys are mode numbers: 2 uses KeyInputHandler, 1 ShiftInputHandler, 5 and 6 the two
        // backspace-only handlers.
        handlers.put(2, englishInputHandler);
        handlers.put(1, pinyinInputHandler);
        handlers.put(5, predictionBackspaceHandler);
        handlers.put(6, backupPinyinHandler);

        this.state = state;
    }

    @Override
    public InputHandler getInputHandler() {
        // Any other mode, including the initial 255 held by InputStateImpl, has no entry and
        // yields null.
        int mode = state.getMode();
        return handlers.get(mode);
    }
}
