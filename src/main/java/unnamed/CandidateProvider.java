/*
 * Gives callers the InputHandler that InputTransaction sends shift, backspace and character keys
 * to.
 */
package unnamed;

public interface CandidateProvider {
    InputHandler getInputHandler();
}
