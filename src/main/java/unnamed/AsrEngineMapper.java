/*
 * Turns SettingManager values into integer codes: the speech-area index becomes an engine type and
 * the offline-mode setting becomes a mode type.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.settings.SettingManager;

/**
 * 语音引擎类型和Factory映射关系
 *
 */
public class AsrEngineMapper {

    /**
     * Mode 0 gives 7 only when translation is requested and the settings report it supported,
     * otherwise 0. Modes 1 to 4 keep their value, 5 gives 12 and 7 gives 5. Indexes outside 0 to
     * 10 fall through to 0.
     */
    public static int getAsrEngineType(Context context, boolean iNeededTranslate) {
        int mode = SettingManager.getInstance(context).getSpeechAreaIndex();
        boolean isSupport = SettingManager.getInstance(context).isTranslateSupported();
        switch (mode) {
            case 0:
                if (iNeededTranslate && isSupport) {
                    return 7;
                }
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 12;
            case 6:
                return 13;
            case 7:
                return 5;
            case 8:
                return 14;
            case 9:
                return 6;
            case 10:
                return 15;
        }
        return 0;
    }

    /**
     * Mode 0 gives 1, mode 1 gives 2, and any other value gives 3.
     */
    public static int getAsrModeType(Context context) {
        int modeType = SettingManager.getInstance(context).getVoiceOfflineMode();
        if (modeType == 0) {
            return 1;
        } else if (modeType == 1) {
            return 2;
        }
        return 3;
    }
}
