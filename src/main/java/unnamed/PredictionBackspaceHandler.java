/*
 * On backspace, clears candidates through the base handler, then deletes from the composing text
 * or the editor.
 */
package unnamed;

public class PredictionBackspaceHandler extends InputHandler {

    public PredictionBackspaceHandler(InputState state, ComposingBuffer composer) {
        super(state, composer);
    }

    @Override
    public void handleBackspace() {
        super.handleBackspace();
        handleBackspaceWithPrediction();
    }
}
