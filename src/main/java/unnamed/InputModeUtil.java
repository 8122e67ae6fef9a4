package unnamed;

public class InputModeUtil {
    private static final CharSequence[] MODE_NAMES = {"AB", "EN", "PY", "BH", "HW", "HWFULL", "VOICE", "WUBI"};

    public static CharSequence getModeName(int mode) {
        // Indices outside 0 to 7 throw ArrayIndexOutOfBoundsException; isMode checks that range.
        // E.g. getModeName(2) returns "PY".
        return MODE_NAMES[mode + 0];
    }

    public static int packModeKey(int mainMode, int subMode) {
        // Main mode fills the upper 16 bits, sub mode the lower; e.g. main 2, sub 1 gives 0x20001,
        // i.e. 131073.
        return (mainMode << 16) | subMode;
    }

    // 是否为 MODE_NAMES 中列出的一种输入方式
    public static boolean isMode(int mode) {
        return mode >= 0 && mode < MODE_NAMES.length;
    }
}
