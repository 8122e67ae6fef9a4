package unnamed;

import android.content.Context;

import com.evrovan.speech.utils.NetworkUtil;
import com.sohu.inputmethod.settings.SettingManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用级的网络与语音开关：网络授权（CTA）状态、网络是否连通。
 */
public class AppPrefs {

    /** 网络授权状态：0 未同意，1 已同意 */
    public static int getState() {
        return SettingManager.getInstance(AppContextHolder.getContext()).isCtaAccepted() ? 1 : 0;
    }

    public static boolean isNetworkEnabled() {
        return getState() != 0;
    }

    /** 网络是否连通（NetworkBlockInterceptor 据此拦下需要网络的请求） */
    public static boolean isEnabled(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    /** 离线识别只认普通话：总用离线时不支持其他语种 */
    public static boolean supportsSpeechArea(Context context) {
        return SettingManager.getInstance(context).getVoiceOfflineMode() != 1;
    }

    /** 每个请求都带的公共头：调用方会往里加，所以每次给一份新的 */
    public static Map<String, String> getExtraHeaders() {
        return new HashMap<String, String>();
    }
}
