/*
 * Handles backspace by letting the base class clear the candidate list, then running the shared
 * deletion that prefers the composing text over the editor.
 */
package unnamed;

public class CandidateBackspaceHandler extends InputHandler {

    public CandidateBackspaceHandler(InputState state, ComposingBuffer composer) {
        super(state, composer);
    }

    @Override
    public void handleBackspace() {
        super.handleBackspace();
        handleBackspaceWithPrediction();
    }
}
