package com.sohu.inputmethod.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 输入法设置：读写应用的默认 SharedPreferences（设置界面的偏好项也写在这里）。
 */
public class SettingManager {
    private static final String KEY_FUNCTION_BG_COLOR = "pref_function_bg_color";
    private static final String KEY_LIB_CACHE_VERSION = "pref_lib_cache_version";
    private static final String KEY_PATH_ONE = "pref_source_path_one";
    private static final String KEY_PATH_TWO = "pref_source_path_two";
    static final String KEY_VOICE_OFFLINE_MODE = "pref_voice_offline_mode";
    private static final String KEY_SPEECH_AREA = "pref_voice_speech_area";
    private static final String KEY_VOICE_ERROR_TIP = "pref_voice_error_tip";
    private static final String KEY_VOICE_TEXT_PROCESS = "pref_voice_text_process";
    private static final String KEY_TRADITIONAL_CHINESE = "pref_voice_traditional_chinese";
    private static final String KEY_AGC = "pref_voice_agc";
    private static final String KEY_TRANSLATE_SUPPORTED = "pref_voice_translate_supported";
    private static final String KEY_VOICE_MODEL_READY = "pref_voice_model_ready";
    private static final String KEY_ACCOUNT_NAME = "pref_account_name";
    private static final String KEY_ACCOUNT_SYNC = "pref_account_sync";
    private static final String KEY_SYNC_INTERVAL_DAYS = "pref_sync_interval_days";
    private static final String KEY_SYNC_TIME_STEP = "pref_sync_time_step";
    private static final String KEY_SYNC_ALARM = "pref_sync_alarm";
    private static final String KEY_PRIVACY_AGREED = "pref_privacy_agreed";
    private static final String KEY_PRIVACY_SHOWN = "pref_privacy_dialog_shown";
    private static final String KEY_CTA_ACCEPTED = "pref_cta_accepted";
    private static final String KEY_CTA_DISMISS_TIME = "pref_cta_dismiss_time";
    private static final String KEY_CTA_REJECT_TIME = "pref_cta_reject_time";
    private static final String KEY_LAST_NETWORK_DECLARE = "pref_last_network_declare_time";
    private static final String KEY_LAST_DECLARE = "pref_last_declare_time";
    private static final String KEY_SYMBOL_TYPE = "pref_symbol_type";
    private static final String KEY_USER_TAG_HEAD = "pref_user_tag_head";
    private static final String KEY_USER_TAG_TAIL = "pref_user_tag_tail";
    private static final String KEY_IME_USER_TAG = "pref_ime_user_tag";
    private static final String KEY_TIP_SHOWN = "pref_keyboard_tip_shown";
    private static final String KEY_QQ_EXPRESSION_DIR = "pref_qq_expression_dir";
    private static final String KEY_NEW_EXPRESSION_NUM = "pref_new_expression_num";
    private static final String KEY_EXPRESSION_PACKAGES = "pref_expression_package_list";
    private static final String KEY_UPLOAD_SER = "pref_upload_ser";
    private static final String KEY_BG_UPLOAD_SER = "pref_bg_upload_ser";
    private static final String KEY_REINSTALL_DICT = "pref_need_reinstall_dict";
    // 网络授权被拒后，过了这段时间再拒绝才重新记下
    private static final long CTA_EXPIRE_MILLIS = 24 * 3600 * 1000L;

    private static SettingManager instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;

    SettingManager(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
    }

    public static synchronized SettingManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new SettingManager(app);
        }
        return instance;
    }

    public boolean commitOrApply(boolean useCommit, boolean save) {
        if (save) {
            if (useCommit) {
                return editor.commit();
            }
            editor.apply();
        }
        return false;
    }

    public void applyChanges() {
        editor.apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void removeKey(int keyResId) {
        editor.remove(context.getString(keyResId)).apply();
    }

    // ==================== 版本与目录 ====================

    public String getVersionName() {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 解压的库文件属于另一个版本时为 true，并记下当前版本 */
    public boolean isLibCacheStale() {
        String version = getVersionName();
        if (version.equals(prefs.getString(KEY_LIB_CACHE_VERSION, null))) {
            return false;
        }
        editor.putString(KEY_LIB_CACHE_VERSION, version).apply();
        return true;
    }

    public int getFunctionBgColor() {
        return prefs.getInt(KEY_FUNCTION_BG_COLOR, 0);
    }

    public String getPathOne() {
        return prefs.getString(KEY_PATH_ONE, null);
    }

    public void setPathOne(String path) {
        editor.putString(KEY_PATH_ONE, path).apply();
    }

    public String getPathTwo() {
        return prefs.getString(KEY_PATH_TWO, null);
    }

    public void setPathTwo(String path) {
        editor.putString(KEY_PATH_TWO, path).apply();
    }

    // ==================== 语音 ====================

    /** 离线识别：0 关闭，1 总是，2 网络差时 */
    public int getVoiceOfflineMode() {
        return prefs.getInt(KEY_VOICE_OFFLINE_MODE, 0);
    }

    public void setVoiceOfflineMode(int mode) {
        editor.putInt(KEY_VOICE_OFFLINE_MODE, mode).apply();
    }

    /** 语音语种：0 普通话，1 英语，2 粤语，3 及以上为翻译 */
    public int getSpeechAreaIndex() {
        return prefs.getInt(KEY_SPEECH_AREA, 0);
    }

    public void setSpeechAreaIndex(int index) {
        editor.putInt(KEY_SPEECH_AREA, index).apply();
    }

    public boolean isVoiceErrorTipEnabled() {
        return prefs.getBoolean(KEY_VOICE_ERROR_TIP, true);
    }

    /** VoiceTextUtils.processTextList 的标点处理模式，0 不处理 */
    public int getVoiceTextProcessFlag() {
        return prefs.getInt(KEY_VOICE_TEXT_PROCESS, 0);
    }

    public boolean isTraditionalChineseEnabled() {
        return prefs.getBoolean(KEY_TRADITIONAL_CHINESE, false);
    }

    public boolean isAgcEnabled() {
        return prefs.getBoolean(KEY_AGC, false);
    }

    public boolean isTranslateSupported() {
        return prefs.getBoolean(KEY_TRANSLATE_SUPPORTED, false);
    }

    /** 语音模型装好后记下 */
    public void refreshVoiceSettings(boolean modelReady, boolean useCommit, boolean save) {
        editor.putBoolean(KEY_VOICE_MODEL_READY, modelReady);
        commitOrApply(useCommit, save);
    }

    public String getUserTagHead() {
        return prefs.getString(KEY_USER_TAG_HEAD, "");
    }

    public String getUserTagTail() {
        return prefs.getString(KEY_USER_TAG_TAIL, "");
    }

    public String getImeUserTag() {
        return prefs.getString(KEY_IME_USER_TAG, "");
    }

    // ==================== 设备信息 ====================

    public String getAndroidID() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getDeviceTag() {
        return Build.DEVICE;
    }

    public String getHardwareId() {
        return Build.MANUFACTURER;
    }

    public String getHardwareInfo() {
        return Build.MODEL;
    }

    // ==================== 账户 ====================

    public String getAccountName() {
        return prefs.getString(KEY_ACCOUNT_NAME, null);
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getAccountName());
    }

    public void clearAccount() {
        editor.remove(KEY_ACCOUNT_NAME).apply();
    }

    /** 登录后打开账户同步 */
    public void syncAccount() {
        setAccountSync(true);
    }

    public void setAccountSync(boolean sync) {
        editor.putBoolean(KEY_ACCOUNT_SYNC, sync).apply();
    }

    public boolean isAutoSyncEnabled() {
        return prefs.getBoolean(KEY_ACCOUNT_SYNC, false);
    }

    public int getSyncIntervalDays() {
        return prefs.getInt(KEY_SYNC_INTERVAL_DAYS, 1);
    }

    /** 同步间隔，单位小时 */
    public void setSyncTimeStep(double hours) {
        editor.putFloat(KEY_SYNC_TIME_STEP, (float) hours).apply();
    }

    public void setSyncAlarmEnabled(boolean enabled) {
        editor.putBoolean(KEY_SYNC_ALARM, enabled).apply();
    }

    public void cancelSyncAlarm() {
        editor.remove(KEY_SYNC_TIME_STEP).apply();
    }

    // ==================== 隐私与网络授权 ====================

    public boolean isPrivacyAccepted() {
        return prefs.getBoolean(KEY_PRIVACY_AGREED, false);
    }

    public void setPrivacyAgreed(boolean agreed) {
        editor.putBoolean(KEY_PRIVACY_AGREED, agreed).apply();
    }

    public void setPrivacyDialogShown() {
        editor.putBoolean(KEY_PRIVACY_SHOWN, true).apply();
    }

    public boolean isCtaAccepted() {
        return prefs.getBoolean(KEY_CTA_ACCEPTED, false);
    }

    public void setCtaAccepted(boolean accepted) {
        editor.putBoolean(KEY_CTA_ACCEPTED, accepted).apply();
    }

    /** 上次关掉授权框的时间 */
    public long getCtaLastShown() {
        return prefs.getLong(KEY_CTA_DISMISS_TIME, 0);
    }

    public void setCtaDismissTime(long time) {
        editor.putLong(KEY_CTA_DISMISS_TIME, time).apply();
    }

    public boolean isCtaExpired() {
        return System.currentTimeMillis() - prefs.getLong(KEY_CTA_REJECT_TIME, 0) > CTA_EXPIRE_MILLIS;
    }

    public void setCtaRejectTime(long time) {
        editor.putLong(KEY_CTA_REJECT_TIME, time).apply();
    }

    public long getLastNetworkDeclareTime() {
        return prefs.getLong(KEY_LAST_NETWORK_DECLARE, 0);
    }

    public void setLastNetworkDeclareTime(long time) {
        editor.putLong(KEY_LAST_NETWORK_DECLARE, time).apply();
    }

    public long getLastDeclareTime() {
        return prefs.getLong(KEY_LAST_DECLARE, 0);
    }

    // ==================== 键盘、符号、表情 ====================

    /** 符号面板的页：0 数字，1 符号，2 abc，3 ABC */
    public int getSymbolType() {
        return prefs.getInt(KEY_SYMBOL_TYPE, 0);
    }

    public void setSymbolType(int type, boolean useCommit, boolean save) {
        editor.putInt(KEY_SYMBOL_TYPE, type);
        commitOrApply(useCommit, save);
    }

    public boolean isTipShown() {
        return prefs.getBoolean(KEY_TIP_SHOWN, false);
    }

    public void setTipShown(boolean shown) {
        editor.putBoolean(KEY_TIP_SHOWN, shown).apply();
    }

    public String getQQExpressionDirName() {
        return prefs.getString(KEY_QQ_EXPRESSION_DIR, "");
    }

    public void setNewExpressionNum(int num) {
        editor.putInt(KEY_NEW_EXPRESSION_NUM, num).apply();
    }

    public String getExpressionPackageList() {
        return prefs.getString(KEY_EXPRESSION_PACKAGES, null);
    }

    public void setExpressionPackageList(String json) {
        editor.putString(KEY_EXPRESSION_PACKAGES, json).apply();
    }

    // ==================== 词库 ====================

    public boolean isUploadSer() {
        return prefs.getBoolean(KEY_UPLOAD_SER, false);
    }

    public boolean isBgUploadSer() {
        return prefs.getBoolean(KEY_BG_UPLOAD_SER, false);
    }

    public void setNeedReinstallDict(boolean need) {
        editor.putBoolean(KEY_REINSTALL_DICT, need).apply();
    }

    // ==================== 存活声明 ====================

    public void setLastDeclareTime(long time) {
        editor.putLong(KEY_LAST_DECLARE, time).apply();
    }
}
