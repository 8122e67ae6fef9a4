package unnamed;

public class InputModeUtil {
    private static final CharSequence[] MODE_NAMES = {"AB", "EN", "PY", "BH", "HW", "HWFULL", "VOICE", "WUBI"};

    public static CharSequence getModeName(int mode) {
        return MODE_NAMES[mode + 0];
    }

    public static int packModeKey(int mainMode, int subMode) {
        return (mainMode << 16) | subMode;
    }
}
