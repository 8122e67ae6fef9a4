package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

import com.evrovan.ime.xiaodianlao.R;
import com.evrovan.util.CommonUtil;

/**
 * 手写的设置：笔迹效果（pref_hw_stroke_effect_set_new），以及一次书写（session）期间光标前的文字。
 */
public class SettingsManager {
    private static SettingsManager instance;
    private final Context context;
    private String commitText = "";
    private boolean inSession;

    private SettingsManager(Context context) {
        this.context = context;
    }

    public static synchronized SettingsManager getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsManager(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized void release() {
        instance = null;
    }

    /** 笔迹效果：1 钢笔，3 毛笔（默认） */
    public int getStrokeStyle() {
        String key = context.getResources().getString(R.string.pref_hw_stroke_effect_set_new);
        return CommonUtil.parseIntOrDefault(PreferenceManager.getDefaultSharedPreferences(context).getString(key, "3"), 3);
    }

    /** 落笔时光标前的文字 */
    public void setCommitText(String text) {
        commitText = text == null ? "" : text;
    }

    public void beginSession() {
        inSession = true;
    }

    public void endSession() {
        inSession = false;
    }
}
