package unnamed;

import com.sohu.inputmethod.sogou.Environment;

import java.util.HashMap;

/**
 * 当前主题的配置：主题目录（ThemeUtils.getThemeDir）下的 INI 文件，读过的按文件名缓存。
 * 主题的开关写在 config.ini 的 [Config] 段。没有选用主题时用系统自带的默认主题（assets 中）。
 */
public class KeyboardConfig {
    private static final String SECTION = "Config";
    private static KeyboardConfig instance;

    private final HashMap<String, IniConfig> configs = new HashMap<String, IniConfig>();

    private KeyboardConfig() {
        if (ThemeUtils.getThemeDir() == null) {
            // 默认主题：SYSTEM_THEME_PATH 下按参考密度存放的 res 目录（Environment 读的字体也在这里）
            Environment.getInstance(AppContextHolder.getContext());
            ThemeUtils.setThemeDir(Environment.SYSTEM_THEME_PATH + ThemeUtils.referenceDensity[0] + "/res/");
        }
        // 状态图（按键背景等）各状态的图片写在 images.ini 中
        ThemeUtils.setFallbackConfig(getConfig(ThemeFiles.IMAGES_INI));
    }

    public static synchronized KeyboardConfig getInstance() {
        if (instance == null) {
            instance = new KeyboardConfig();
        }
        return instance;
    }

    public static KeyboardConfig getDefault() {
        return getInstance();
    }

    /** 主题目录下名为 name 的 INI，没有这个文件时为 null */
    public synchronized IniConfig getConfig(String name) {
        if (!configs.containsKey(name)) {
            String dir = ThemeUtils.getThemeDir();
            configs.put(name, ThemeUtils.loadConfig(dir == null ? name : dir + name, name));
        }
        return configs.get(name);
    }

    /** 手机主题带有 phoneTheme.ini */
    public boolean isPhoneTheme() {
        return getConfig(Environment.PHONE_SKIN_GENERAL) != null;
    }

    public int getOrientation() {
        IniConfig config = getConfig(Environment.CONFIG);
        Integer value = config == null ? null : config.getInteger(SECTION, "ORIENTATION");
        return value == null ? 0 : value;
    }

    public boolean isFullScreen() {
        return readFlag("FULL_SCREEN", false);
    }

    public boolean isCustomBackground() {
        return readFlag("CUSTOM_BACKGROUND", false);
    }

    public boolean useThemeColors() {
        return readFlag("USE_THEME_COLORS", true);
    }

    public boolean isVoiceEnabled() {
        return readFlag("VOICE", true);
    }

    /** 键盘背景不透明（[Config] OPAQUE） */
    public boolean isOpaque() {
        return readFlag("OPAQUE", true);
    }

    /** 当前主题是系统自带的默认主题 */
    public boolean isDefaultTheme() {
        String dir = ThemeUtils.getThemeDir();
        return dir == null || dir.startsWith(Environment.SYSTEM_THEME_PATH);
    }

    /** 按键预览不等待，立即显示（[Config] FAST_PREVIEW） */
    public boolean isFastPreview() {
        return readFlag("FAST_PREVIEW", false);
    }

    private boolean readFlag(String key, boolean defaultValue) {
        IniConfig config = getConfig(Environment.CONFIG);
        Boolean value = config == null ? null : config.getBoolean(SECTION, key);
        return value == null ? defaultValue : value;
    }

    /**
     * 输入方式 mode 的键盘：1 英文全键盘，2 拼音全键盘。
     * 其余输入方式（手写、语音、数字、符号、表情）不用键盘视图，为 null。每次读出一个新的键盘。
     */
    public KeyboardLayout getKeyboard(int mode) {
        if (mode != 1 && mode != 2) {
            return null;
        }
        String name = mode == 1 ? ThemeFiles.ENGLISH_KEYBOARD : ThemeFiles.PINYIN_KEYBOARD;
        IniConfig keyboard = getConfig(name);
        if (keyboard == null) {
            return null;
        }
        KeyboardFactory factory = KeyboardFactory.getInstance(getConfig(ThemeFiles.TEMPLATE_INI));
        KeyboardLayout layout = new KeyboardLayout(AppContextHolder.getContext(), keyboard, factory, new LayoutConfig());
        layout.inputType = mode;
        return layout;
    }
}
