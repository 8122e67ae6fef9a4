/*
 * Contract for a composing-text holder that can be queried, reset and refreshed.
 */
package unnamed;

public interface ComposingBuffer {
    CharSequence getComposingText();

    boolean hasText();

    boolean isEmpty();

    void reset();

    int update();
}
