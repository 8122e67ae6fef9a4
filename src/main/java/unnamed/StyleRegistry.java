package unnamed;

import java.util.HashMap;

/**
 * 样式 INI 中弹出框背景样式（BackgroundInfo）的登记处：按段名读入一次，之后直接取用。
 * 段中的键：BG_IMAGES 背景（状态图），FG_IMAGES 角标，PADDINGS 内容边距，DELAY 显示时间，
 * TOP_OFFSET 竖直偏移，ANCHOR 对齐方式。
 */
public class StyleRegistry {
    private static StyleRegistry instance;

    private final IniConfig config;
    private final HashMap<String, BackgroundInfo> infos = new HashMap<String, BackgroundInfo>();

    private StyleRegistry(IniConfig config) {
        this.config = config;
    }

    /** 读 config 的登记处；同一个 config 得到同一个登记处 */
    public static synchronized StyleRegistry getInstance(IniConfig config) {
        if (instance == null || instance.config != config) {
            instance = new StyleRegistry(config);
        }
        return instance;
    }

    /** 名为 name 的段描述的背景样式，没有这一段时为 null */
    public synchronized BackgroundInfo getBackgroundInfo(String name) {
        if (infos.containsKey(name)) {
            return infos.get(name);
        }
        BackgroundInfo info = null;
        if (config != null && config.hasSection(name)) {
            info = new BackgroundInfo();
            info.background = ThemeUtils.readBgImage(config, name);
            info.overlay = ThemeUtils.readStateDrawable(config, name, "FG_IMAGES");
            info.padding = ThemeUtils.readRect(config, name, "PADDINGS", Dimens.baseUnit, ThemeUtils.EMPTY_RECT);
            info.delay = ThemeUtils.readIntWithFallback(config, name, "DELAY", 0);
            info.topOffset = ThemeUtils.readScaledInt(config, name, "TOP_OFFSET", Dimens.baseUnit, 0);
            info.popupAnchor = ThemeUtils.readIntWithFallback(config, name, "ANCHOR", 0);
        }
        infos.put(name, info);
        return info;
    }

    public synchronized void clear() {
        infos.clear();
    }
}
