/*
 * Declares read-only queries for the current input mode, its flags and on/off switches.
 */
package unnamed;

public interface InputState {
    int getMode();

    boolean isMode2();

    int getFlags();

    boolean isMode1();

    boolean isMode5();

    boolean isLocked();

    boolean isEnabled();

    boolean isExperimental();
}
