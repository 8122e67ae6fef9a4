/*
 * Presenter for voice input in text mode. It builds the engine's VoiceConfigBean from the
 * recognition area, a derived strategy and settings. It also runs a 5-second watchdog: onStart
 * posts message 1 to a main-looper VoiceViewHandler. Either a volume above 50 or onEnd removes
 * that message. If neither happens, the handler stops the view. The area field is static, so every
 * instance shares it.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.voiceinput.bean.VoiceConfigBean;
import com.sohu.inputmethod.voiceinput.view.CharacterVoiceInputView;

/**
 * 文字输入模式下的语音输入控制器
 */
public class CharacterVoiceController extends BaseVoicePresenter<CharacterVoiceInputView> {
    
    /** 当前ASR语音识别区域配置 */
    private static int asrArea = 7;
    /** ASR识别策略 */
    private int asrStrategy;
    /** 是否启用繁体中文识别 */
    boolean traditionalChinese = true;
    /** 是否启用自动增益控制 */
    private boolean enableAgc = true;
    /** 是否启用通讯录语音识别 */
    private boolean addressBookAsr = false;
    /** 事件处理Handler */
    private Handler uiHandler2 = new VoiceViewHandler(this, Looper.getMainLooper());

    /**
     * 构造函数
     * @param context 上下文
     */
    public CharacterVoiceController(Context context) {
        // The base presenter supplies context and config. createConfig must run before
        // updateAsrArea, because updateAsrArea writes into the existing config.
        super(context);
    }

    /**
     * 创建语音识别配置
     * @return 语音配置对象
     */
    @Override
    VoiceConfigBean createConfig() {
        // The mapped area must be stored before selectStrategy runs, because that method reads it
        // and may rewrite both it and asrStrategy before the config is built.
        asrArea = AsrEngineMapper.getAsrEngineType(context, false);
        selectStrategy();
        config = new VoiceConfigBean(asrStrategy, asrArea, true);
        traditionalChinese = SettingManager.getInstance(context).isTraditionalChineseEnabled();
        config.setNeededTraditionalChinese(traditionalChinese);
        return config;
    }

    /**
     * 更新ASR区域并刷新配置
     * @param asrArea ASR区域配置
     */
    public void updateAsrArea(int asrArea) {
        // This writes the static field through this, so the new area is shared by all instances.
        // That is why the next lines read it back as CharacterVoiceController.asrArea.
        this.asrArea = asrArea;
        selectStrategy();
        // selectStrategy may have changed both strategy and area, so both are copied into config
        // only after it runs.
        config.setAsrStrategy(asrStrategy);
        config.setAsrArea(CharacterVoiceController.asrArea);
        enableAgc = SettingManager.getInstance(context).isAgcEnabled();
        traditionalChinese = SettingManager.getInstance(context).isTraditionalChineseEnabled();
        config.setNeededTraditionalChinese(traditionalChinese);
        config.setEnableAgc(enableAgc);
        // Address-book recognition is always switched off on an area update, whatever the field
        // holds.
        config.setStartAddressBookAsr(false);
    }

    /**
     * 判断当前是否为离线模式
     * @return true表示离线模式
     */
    public boolean isOfflineStrategy() {
        // The strategy is 2 only when selectStrategy resolves an area of 0 to that value.
        return asrStrategy == 2;
    }

    /**
     * 根据ASR区域和模式确定识别策略
     */
    private void selectStrategy() {
        // Any nonzero area keeps strategy 1 and is left untouched; only area 0 is resolved
        // further.
        asrStrategy = 1;
        if (asrArea == 0) {
            asrArea = 7;
            // The area is preset to 7 and the strategy is taken from the mode mapper. A mode of 3
            // is then settled by the AppPrefs flag.
            asrStrategy = AsrEngineMapper.getAsrModeType(context);
            if (asrStrategy == 3) {
                if (AppPrefs.isEnabled(context)) {
                    asrStrategy = 1;
                } else {
                    asrStrategy = 2;
                }
            }
            // Strategy 2 puts the area back to 0. For example, area 0, mode 3 and the flag off
            // give strategy 2 and area 0, so isOfflineStrategy returns true. With the flag on, the
            // result is strategy 1 and area 7.
            if (asrStrategy == 2) {
                asrArea = 0;
            }
        }
    }

    /**
     * 语音识别开始时的回调
     */
    @Override
    public void onStart() {
        // Message 1 reaches VoiceViewHandler after 5000 ms and stops the view, unless
        // onVolumeChanged or onEnd removes it first.
        uiHandler2.sendEmptyMessageDelayed(1, 5000);
    }

    /**
     * 音量变化时的回调，超过50时取消延迟消息
     * @param amount 音量大小
     */
    @Override
    public void onVolumeChanged(double amount) {
        // Only a volume strictly above 50.0 cancels the pending stop; 50.0 itself does not.
        if (amount > 50.0) {
            uiHandler2.removeMessages(1);
        }
    }

    /**
     * 语音识别结束时的回调
     */
    @Override
    public void onEnd() {
        uiHandler2.removeMessages(1);
    }

    /**
     * 向输入法发送键码 -5
     */
    public void initialize() {
        // Sends key code -5 to the current input transaction with no text and zero extra
        // arguments.
        InputModeHelper.getTransaction().onKeyEvent(-5, null, false, 0, 0);
    }

}
