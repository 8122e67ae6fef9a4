/*
 * Produces the LabelLayout for a name and caches it. On the first request it clones the built-in
 * default and reads the section from KeyboardFactory.preferences, falling back to the default's
 * values. It then reads the same keys from ThemeUtils.getCurrentConfig(), falling back to the
 * values just loaded, so the current config wins wherever it has a key. The default is built at
 * construction from Dimens.baseUnit and the IconCache and ShadowStyleCache defaults, so those must
 * be ready first. Cached layouts are shared by every caller.
 */
package unnamed;

import android.graphics.RectF;

import java.util.HashMap;

/**
 * Loads and caches {@link LabelLayout} definitions from the active theme.
 */
class LabelLayoutLoader {
    /**
     * Keyed by layout name. Once a layout is stored, later preference changes are not seen by this
     * loader.
     */
    private HashMap<String, LabelLayout> layoutCache = new HashMap<String, LabelLayout>();
    private LabelLayout defaultLayout = createDefaultLayout();

    public LabelLayoutLoader() {}

    public void clear() {
        layoutCache.clear();
        layoutCache = null;
        defaultLayout = null;
    }

    /**
     * Zeroes only the two unused counters on each cached layout; all other values stay.
     */
    public void resetCounters() {
        for (LabelLayout layout : layoutCache.values()) {
            layout.labelHeightUnused = 0;
            layout.minorLabelUnused = 0;
        }
    }

    /**
     * The template shares RectF and style references with the default until the load steps replace
     * them.
     */
    public LabelLayout getLayout(String layoutName) {
        LabelLayout layout = layoutCache.get(layoutName);
        if (layout == null) {
            LabelLayout defaults = defaultLayout;
            LabelLayout template = (LabelLayout) defaults.clone();
            template.layoutName = layoutName;

            // Read the layout from the theme preferences, then apply the
            // current theme's overrides on top of it.
            layout = loadLayout(template, defaults, layoutName, KeyboardFactory.preferences);
            layout = loadLayoutOverrides(layout, layoutName);

            layoutCache.put(layoutName, layout);
        }
        return layout;
    }

    private final LabelLayout createDefaultLayout() {
        LabelLayout layout = new LabelLayout();

        // Example: baseUnit 1000 gives width 100 and height 200, and labelX 50 and labelY 100
        // centre the label.
        layout.width = (int) (Dimens.baseUnit * 0.1);
        layout.height = (int) (Dimens.baseUnit * 0.2);
        layout.labelX = (int) (layout.width * 0.5);
        layout.labelY = (int) (layout.height * 0.5);
        layout.labelVisible = true;
        layout.labelStyle = IconCache.getDefaultStyle();
        layout.labelShadowStyle = ShadowStyleCache.getDefaultShadowStyle();
        layout.labelHorizontalOffset = 0;

        layout.minorLabelX = 0;
        layout.minorLabelY = 0;
        // The minor label is hidden by default and anchored at the origin.
        layout.minorLabelVisible = false;
        layout.minorLabelStyle = IconCache.getDefaultStyle();
        layout.minorLabelShadowStyle = ShadowStyleCache.getDefaultShadowStyle();
        layout.minorLabelHorizontalOffset = 0;
        layout.mode = 0;
        return layout;
    }

    /**
     * svgs supplies the fallbacks. labelOrientation and both horizontal offsets fall back to 0,
     * and both position rectangles fall back to null. W and H are scaled against Dimens.baseUnit.
     * The label coordinates are scaled against the width and height read just before, so those two
     * must be loaded first.
     */
    private final LabelLayout loadLayout(LabelLayout layout, LabelLayout svgs, String s, IniConfig
            iniconfig) {
        layout.width = ThemeUtils.readScaledInt(iniconfig, s, "W", Dimens.baseUnit, svgs.width);
        layout.height = ThemeUtils.readScaledInt(iniconfig, s, "H", Dimens.baseUnit, svgs.height);
        layout.mode = ThemeUtils.readIntWithFallback(iniconfig, s, "MODE", svgs.mode);
        layout.iconRect = ThemeUtils.readRectF(iniconfig, s, "ICON_RECT", svgs.iconRect);
        layout.labelOrientation = ThemeUtils.readIntWithFallback(iniconfig, s, "LABEL_ORIENTATION", 0);
        layout.labelX = ThemeUtils.readScaledInt(iniconfig, s, "LABEL_X", layout.width, svgs.labelX);
        layout.labelY = ThemeUtils.readScaledInt(iniconfig, s, "LABEL_Y", layout.height, svgs.labelY);
        layout.labelPosition = ThemeUtils.readRectF(iniconfig, s, "LABEL_POSITION", (RectF) null);
        layout.labelVisible = ThemeUtils.readBoolean(iniconfig, s, "LABEL_VISIBLE", svgs.labelVisible);
        layout.labelStyle = KeyboardFactory.getIcon(iniconfig, s, "LABEL_STYLE", svgs.labelStyle);
        layout.labelShadowStyle = KeyboardFactory.getTextStyle(iniconfig, s, "LABEL_SHADOW_STYLE", svgs.labelShadowStyle);
        layout.labelHorizontalOffset = ThemeUtils.readIntWithFallback(iniconfig, s, "LABEL_HORIZONTAL_OFFSET", 0);
        layout.labelHeightUnused = 0;

        layout.minorLabelX = ThemeUtils.readScaledInt(iniconfig, s, "MINOR_LABEL_X", layout.width, svgs.minorLabelX);
        layout.minorLabelY = ThemeUtils.readScaledInt(iniconfig, s, "MINOR_LABEL_Y", layout.height, svgs.minorLabelY);
        layout.minorLabelPosition = ThemeUtils.readRectF(iniconfig, s, "MINOR_LABEL_POSITION", (RectF) null);
        layout.minorLabelVisible = ThemeUtils.readBoolean(iniconfig, s, "MINOR_LABEL_VISIBLE", svgs.minorLabelVisible);
        layout.minorLabelStyle = KeyboardFactory.getIcon(iniconfig, s, "MINOR_LABEL_STYLE", svgs.minorLabelStyle);
        layout.minorLabelShadowStyle = KeyboardFactory.getTextStyle(iniconfig, s, "LABEL_SHADOW_MINOR_STYLE", svgs.minorLabelShadowStyle);
        layout.minorLabelHorizontalOffset = ThemeUtils.readIntWithFallback(iniconfig, s, "MINOR_LABEL_HORIZONTAL_OFFSET", 0);
        layout.minorLabelUnused = 0;
        return layout;
    }

    /**
     * Returns the layout unchanged when there is no current config. Each key falls back to the
     * layout's present value, so keys missing here keep their preference values. Label coordinates
     * are scaled against the possibly overridden width and height.
     */
    private final LabelLayout loadLayoutOverrides(LabelLayout layout, String s) {
        IniConfig iniconfig = ThemeUtils.getCurrentConfig();
        if (iniconfig == null)
            return layout;
        layout.width = ThemeUtils.readScaledInt(iniconfig, s, "W", Dimens.baseUnit, layout.width);
        layout.height = ThemeUtils.readScaledInt(iniconfig, s, "H", Dimens.baseUnit, layout.height);
        layout.mode = ThemeUtils.readIntWithFallback(iniconfig, s, "MODE", layout.mode);
        layout.iconRect = ThemeUtils.readRectF(iniconfig, s, "ICON_RECT", layout.iconRect);
        layout.labelOrientation = ThemeUtils.readIntWithFallback(iniconfig, s, "LABEL_ORIENTATION", layout.labelOrientation);
        layout.labelX = ThemeUtils.readScaledInt(iniconfig, s, "LABEL_X", layout.width, layout.labelX);
        layout.labelY = ThemeUtils.readScaledInt(iniconfig, s, "LABEL_Y", layout.height, layout.labelY);
        layout.labelPosition = ThemeUtils.readRectF(iniconfig, s, "LABEL_POSITION", layout.labelPosition);
        layout.labelVisible = ThemeUtils.readBoolean(iniconfig, s, "LABEL_VISIBLE", layout.labelVisible);
        layout.labelStyle = KeyboardFactory.getIcon(iniconfig, s, "LABEL_STYLE", layout.labelStyle);
        layout.labelShadowStyle = KeyboardFactory.getTextStyle(iniconfig, s, "LABEL_SHADOW_STYLE", layout.labelShadowStyle);
        layout.labelHorizontalOffset = ThemeUtils.readIntWithFallback(iniconfig, s, "LABEL_HORIZONTAL_OFFSET", layout.labelHorizontalOffset);
        layout.labelHeightUnused = 0;

        layout.minorLabelX = ThemeUtils.readScaledInt(iniconfig, s, "MINOR_LABEL_X", layout.width, layout.minorLabelX);
        layout.minorLabelY = ThemeUtils.readScaledInt(iniconfig, s, "MINOR_LABEL_Y", layout.height, layout.minorLabelY);
        layout.minorLabelPosition = ThemeUtils.readRectF(iniconfig, s, "MINOR_LABEL_POSITION", layout.minorLabelPosition);
        layout.minorLabelVisible = ThemeUtils.readBoolean(iniconfig, s, "MINOR_LABEL_VISIBLE", layout.minorLabelVisible);
        layout.minorLabelStyle = KeyboardFactory.getIcon(iniconfig, s, "MINOR_LABEL_STYLE", layout.minorLabelStyle);
        layout.minorLabelShadowStyle = KeyboardFactory.getTextStyle(iniconfig, s, "LABEL_SHADOW_MINOR_STYLE", layout.minorLabelShadowStyle);
        layout.minorLabelHorizontalOffset = ThemeUtils.readIntWithFallback(iniconfig, s, "MINOR_LABEL_HORIZONTAL_OFFSET", layout.minorLabelHorizontalOffset);
        layout.minorLabelUnused = 0;
        return layout;
    }

}
