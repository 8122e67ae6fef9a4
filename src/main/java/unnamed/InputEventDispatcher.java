/*
 * Fans key events out to up to three statically registered listeners, always in primary,
 * secondary, tertiary order. Each setter replaces its slot, and null slots are skipped.
 */
package unnamed;

public final class InputEventDispatcher {
    /**
     * Static slots shared by the whole process, one listener per slot.
     */
    private static InputEventListener primaryListener;
    private static InputEventListener secondaryListener;
    private static InputEventListener tertiaryListener;

    public static void setPrimaryListener(InputEventListener handler) {
        primaryListener = handler;
    }

    public static void setSecondaryListener(InputEventListener handler) {
        secondaryListener = handler;
    }

    public static void setTertiaryListener(InputEventListener handler) {
        tertiaryListener = handler;
    }

    public static void dispatchKey(int keyCode, boolean pressed) {
        // A press sends the key code through onKey; a release calls onRelease, so the release
        // carries no key code.
        if (pressed) {
            if (primaryListener != null) {
                primaryListener.onKey(keyCode);
            }

            if (secondaryListener != null) {
                secondaryListener.onKey(keyCode);
            }

            if (tertiaryListener != null) {
                tertiaryListener.onKey(keyCode);
            }
        } else {
            if (primaryListener != null) {
                primaryListener.onRelease();
            }

            if (secondaryListener != null) {
                secondaryListener.onRelease();
            }

            if (tertiaryListener != null) {
                tertiaryListener.onRelease();
            }
        }

    }
}
