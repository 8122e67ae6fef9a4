/*
 * Receiver for key down, key up and candidate commit events; each method returns whether the event
 * was consumed.
 */
package unnamed;

public interface KeyHandler {
    boolean handleKey(int i, CharSequence charSequence);

    boolean commitCandidate(int i, CharSequence charSequence, int i2, int i3, String string);

    boolean handleKeyUp(int i, CharSequence charSequence);
}
