/*
 * Chooses the TextCommitter for the current input mode. It tests mode2, then mode1, then mode5,
 * and lazily creates one shared instance for each.
 */
package unnamed;

public class TextCommitterFactory {
    private static EditCommitter editCommitter;
    private static MultiCandidateCommitter multiCommitter;
    private static HwCandidateCommitter hwCommitter;

    public static void reset() {
        // Only the edit and multi committers are dropped; hwCommitter keeps its instance.
        editCommitter = null;
        multiCommitter = null;
    }

    public static TextCommitter getCommitter() {
        int mode = InputModeHelper.getInputMode();
        if (!InputModeHelper.isMode2(mode)) {
            if (!InputModeHelper.isMode1(mode)) {
                if (InputModeHelper.isMode5(mode)) {
                    if (hwCommitter == null) {
                        hwCommitter = new HwCandidateCommitter();
                    }

                    return hwCommitter;
                } else {
                    // Unmatched modes get a fresh NullCommitter on each call rather than a cached
                    // one.
                    return new NullCommitter();
                }
            } else {
                if (multiCommitter == null) {
                    multiCommitter = new MultiCandidateCommitter();
                }

                return multiCommitter;
            }
        } else {
            if (editCommitter == null) {
                editCommitter = new EditCommitter();
            }

            return editCommitter;
        }
    }

    /**
     * Does nothing.
     */
    public static void prepare() {
    }
}
