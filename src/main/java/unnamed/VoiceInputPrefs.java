/*
 * Singleton wrapper around one private SharedPreferences file for voice input settings. Keys come
 * from string resources, except the Opus switch, whose key is a literal. A single editor is
 * created once and reused; each setter writes through it and then commits synchronously. The
 * instance is built on the first getInstance call, so AppContextHolder must return a context by
 * then.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrovan.ime.xiaodianlao.R;

/**
 * 语音输入偏好设置管理类 - 单例模式
 * 统一管理语音输入模块的所有SharedPreferences读写操作
 *
 * 使用方式：
 *   VoiceInputPrefs.getInstance().setVadVersion(vadVersion);
 *   int version = VoiceInputPrefs.getInstance().getVadVersion(0);
 */
public class VoiceInputPrefs {

    private SharedPreferences prefs;
    /**
     * The one editor is shared by every write, so edits staged without saving stay in it until a
     * later commit or apply writes them out.
     */
    private SharedPreferences.Editor prefsEditor;

    public static VoiceInputPrefs getInstance() {
        return VoiceInputPrefsHolder.instance;
    }

    /**
     * The context is looked up on every call, both for the prefs file and for resolving each key
     * string.
     */
    private Context getContext() {
        return AppContextHolder.getContext();
    }

    /**
     * The constructor is public, so an instance built directly gets its own editor apart from the
     * singleton.
     */
    public VoiceInputPrefs() {
        prefs = getContext().getSharedPreferences("com.sohu.inputmethod.sogou.voice_input", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    // ==================== VAD 相关 ====================

    /**
     * 设置当前VAD版本
     * @param version VAD版本号
     */
    public void setVadVersion(int version) {
        prefsEditor.putInt(getContext().getString(R.string.pref_voice_input_vad_version), version);
        // commit writes to disk synchronously, and its boolean result is discarded here.
        commitOrApply(true, true);
    }

    /**
     * 获取当前VAD版本
     * @param defaultValue 默认值
     * @return VAD版本号
     */
    public int getVadVersion(int defaultValue) {
        return prefs.getInt(getContext().getString(R.string.pref_voice_input_vad_version), defaultValue);
    }

    /**
     * 检查是否允许LSTM VAD
     * @return true=允许使用LSTM VAD
     */
    public boolean isLstmVadAllowed() {
        // A missing value counts as allowed.
        return prefs.getBoolean(getContext().getString(R.string.pref_allow_lstm_vad), true);
    }

    // ==================== 麦克风设备相关 ====================

    /**
     * 检查是否需要在停止时释放录音器
     * @return true=需要释放录音器
     */
    public boolean isReleaseRecorderAtStop() {
        // A missing value means the recorder is not released at stop.
        return prefs.getBoolean(getContext().getString(R.string.pref_release_recorder_at_stop), false);
    }

    // ==================== 离线引擎相关 ====================

    /**
     * 设置当前离线解码器版本
     * @param version 版本号
     */
    public void setOfflineDecoderVersion(int version) {
        prefsEditor.putInt(getContext().getString(R.string.pref_current_offline_decoder_version), version);
        commitOrApply(true, true);
    }

    /**
     * 获取当前离线解码器版本
     * @return 版本号
     */
    public int getOfflineDecoderVersion() {
        // A missing value reads as version 0.
        return prefs.getInt(getContext().getString(R.string.pref_current_offline_decoder_version), 0);
    }

    // ==================== 录音状态检测 ====================

    /**
     * 增加全零读取次数计数
     */
    public void incrementZeroReadCount() {
        // A missing count starts at 0, so the first call stores 1. Each call is a separate read,
        // write and synchronous commit.
        int count = prefs.getInt(getContext().getString(R.string.pref_voice_read_zero_times), 0);
        prefsEditor.putInt(getContext().getString(R.string.pref_voice_read_zero_times), ++count);
        commitOrApply(true, true);
    }

    /**
     * 获取允许的最大全零毫秒数
     * @return 最大允许的全零毫秒数，默认2000ms
     */
    public int getMaxAllowedZeroMillis() {
        // A missing value gives 2000 ms.
        return prefs.getInt(getContext().getString(R.string.pref_max_allowed_read_all_zero_millis), 2000);
    }

    // ==================== Opus 编码相关 ====================

    /**
     * 获取Opus编码开关状态
     * @return true=开启Opus
     */
    public boolean isOpusSwitchOn() {
        // The default is on when the key is absent.
        return prefs.getBoolean("sVoiceOpusSwitch", true);
    }

    // ==================== 内部方法 ====================

    /**
     * 提交或应用修改
     * @param useCommit true=使用commit，false=使用apply
     * @param save 是否保存修改
     * @return true=commit成功
     */
    public boolean commitOrApply(boolean useCommit, boolean save) {
        // Only save with useCommit returns commit's result. The apply path and save false both
        // return false, so false does not mean the write failed. With save false, staged edits
        // stay in the shared editor.
        if (save) {
            if (useCommit) {
                return prefsEditor.commit();
            }
            prefsEditor.apply();
        }

        return false;
    }
}
