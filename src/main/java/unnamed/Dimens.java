package unnamed;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

/**
 * 屏幕尺寸：启动时由显示屏的 DisplayMetrics 与 Configuration 计算出的静态值。
 * 同一量在各处有不同的名字，下面按含义分组。
 */
public class Dimens {
    // 屏幕像素；手表上键盘、弹窗都铺满整屏
    public static int screenWidth, width, displayWidth, defaultWidth, keyboardWidth, KEYBOARD_WIDTH;
    public static int screenHeight, height, displayHeight, defaultHeight, keyboardBaseHeight, KEYBOARD_HEIGHT;
    // 比例基数：主题 INI 与 Dimens2 中的比例都乘以屏幕宽度（Dimens2 的 3 * baseScale / 402 即 LayoutConstantsAlt 的 screenWidth * 3 / 402）
    public static int density, d, baseUnit, fractionBase, verticalCorrectionBase;
    public static float unit, baseScale;
    // dp 换算系数与 dpi
    public static float baseDensity, scale, dimensionUnit;
    public static int densityDpi, dpi, touchSlop;
    // 屏幕形状
    public static boolean isRoundScreen, roundScreen, isRoundKeyboard;
    public static boolean isWideScreen, isWideLayout, isTablet, IS_TABLET, isLandscape;
    // 竖长屏（402 像素宽的设计稿）用 LayoutConstantsAlt 的比例，其余用 LayoutConstantsDefault
    public static boolean altHeight;
    public static Dimens2 dimens2, ratios;
    // 布局开关：没有代码打开它们
    public static boolean isCompact, edgeBackgroundMode, skipResize, enableAltSpacing, useFixedSizes, alignIconToBottom;

    static {
        init(Resources.getSystem().getDisplayMetrics(), Resources.getSystem().getConfiguration());
    }

    static void init(DisplayMetrics dm, Configuration conf) {
        screenWidth = width = displayWidth = defaultWidth = keyboardWidth = KEYBOARD_WIDTH = dm.widthPixels;
        screenHeight = height = displayHeight = defaultHeight = keyboardBaseHeight = KEYBOARD_HEIGHT = dm.heightPixels;
        density = d = baseUnit = fractionBase = verticalCorrectionBase = dm.widthPixels;
        unit = baseScale = dm.widthPixels;
        baseDensity = scale = dimensionUnit = dm.density;
        densityDpi = dpi = dm.densityDpi;
        touchSlop = (int) (ViewConfiguration.getTouchSlop() * dm.density + 0.5f);
        isRoundScreen = roundScreen = isRoundKeyboard = conf.isScreenRound();
        isWideScreen = isWideLayout = dm.widthPixels > dm.heightPixels;
        isTablet = IS_TABLET = conf.smallestScreenWidthDp >= 600;
        isLandscape = conf.orientation == Configuration.ORIENTATION_LANDSCAPE;
        altHeight = dm.heightPixels > dm.widthPixels;
        dimens2 = ratios = altHeight ? new LayoutConstantsAlt() : new LayoutConstantsDefault();
    }
}
