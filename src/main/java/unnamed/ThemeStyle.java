/*
 * Builds the layout and look of one keyboard section from an ini config: spacings, height,
 * paddings, margins, text and shadow styles, background state lists and foreground text layouts.
 * Spacings, height, paddings and margins are scaled by Dimens.density. The constructor reads the
 * base values first. applySection then lets the current theme config replace some of them, and
 * applySounds loads key sounds from the override config, so theme values win over base ones. Apart
 * from the public section field, the state is exposed only through getters.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class ThemeStyle {
    private Rect margins;
    public String section;
    private Rect paddings;
    /**
     * flags, label and states stay 0, null and null unless applySection finds background info for
     * the section.
     */
    private int flags = 0;
    private String label;
    private int[] states;
    private int height;
    private int horizontalSpacing;
    private int verticalSpacing;
    private Drawable defaultBackground;
    private Drawable bottomBackground;
    private StateListDrawable bgImages;
    private Drawable foreground;
    private StateListDrawable moreCandsLeftImages;
    private StateListDrawable moreCandsRightImages;
    private BackgroundInfo popupBackground;
    private TextStyle textStyleSelected;
    private TextStyle textStyle;
    private LabelLayout fgTextStyle;
    private LabelLayout fgSecondaryTextStyle;
    private LabelLayout fgUsTextStyle;
    private LabelLayout fgUsSecondaryTextStyle;

    private TextStyle usTextStyle;
    private TextStyle textHighlightStyle;
    private TextStyle popupTextStyle;
    private ShadowStyle textShadowStyle;
    private ShadowStyle labelShadowStyle;
    private double scale;
    private int popupOffsetVertical;
    private String sound;
    private String longPressSound;

    /**
     * scaleConfig and Software_ini are dereferenced, so neither may be null.
     */
    ThemeStyle(IniConfig Software_ini, String sectionName, KeyboardFactory keyboardFactory, ScaleConfig scaleConfig) {
        this.section = sectionName;

        // Sizes are scaled by Dimens.density; a missing spacing key gives 0.
        horizontalSpacing = ThemeUtils.readScaledInt(Software_ini, sectionName, "HORIZONTAL_SPACING", Dimens.density, 0);
        verticalSpacing = ThemeUtils.readScaledInt(Software_ini, sectionName, "VERTICAL_SPACING", Dimens.density, 0);
        // Unlike the spacings, the fallback here is a fraction, chosen by Dimens.altHeight.
        height = ThemeUtils.readScaledIntDouble(Software_ini, sectionName, "H", Dimens.density, Dimens.altHeight ? 0.1542 : 0.1791045069694519);
        paddings = ThemeUtils.readRect(Software_ini, sectionName, "PADDINGS", Dimens.density, ThemeUtils.EMPTY_RECT);
        margins = ThemeUtils.readRect(Software_ini, sectionName, "MARGINS", Dimens.density, ThemeUtils.EMPTY_RECT);
        // Each style is null when its key is missing; applySection may later replace textStyle.
        textStyle = KeyboardFactory.getIcon(Software_ini, sectionName, "TEXT_STYLE", null);
        usTextStyle = KeyboardFactory.getIcon(Software_ini, sectionName, "US_TEXT_STYLE", null);
        textHighlightStyle = KeyboardFactory.getIcon(Software_ini, sectionName, "TEXT_HIGHLIGHT_STYLE", null);
        popupTextStyle = KeyboardFactory.getIcon(Software_ini, sectionName, "POPUP_TEXT_STYLE", null);

        textShadowStyle = KeyboardFactory.getTextStyle(Software_ini, sectionName, "TEXT_SHADOW_STYLE", null);
        labelShadowStyle = KeyboardFactory.getTextStyle(Software_ini, sectionName, "LABEL_SHADOW_STYLE", null);
        popupOffsetVertical = ThemeUtils.readIntWithFallback(Software_ini, sectionName, "POPUP_OFFSET_VERTICAL", 0);
        // Falls back to textStyle as read above, so this read must follow that one. A later theme
        // override of textStyle in applySection does not reach this field.
        textStyleSelected = KeyboardFactory.getIcon(Software_ini, sectionName, "TEXT_STYLE_SELECTED", textStyle);

        scale = scaleConfig.scale;

        // defaultBackground is always null on a new instance, so this always installs the opaque
        // color; only applySection can replace it.
        if (defaultBackground == null) {
            defaultBackground = new ColorDrawable(Color.parseColor("#FF17181A"));
        }

        // Tries a state list first, then a single drawable, under the same BG_IMAGE_BOTTOM key.
        bottomBackground = ThemeUtils.readStateDrawableFromBase(Software_ini, sectionName, "BG_IMAGE_BOTTOM", false);
        if (bottomBackground == null) {
            bottomBackground = ThemeUtils.readDrawableWithFlag(Software_ini, sectionName, "BG_IMAGE_BOTTOM", false);
        }

        // Reads the override config first and the base section second. The cast throws
        // ClassCastException if a reader returns a Drawable that is not a StateListDrawable; a
        // null passes through and triggers the fallback read.
        bgImages = ((StateListDrawable) ThemeUtils.readStateDrawableFromOverride(Software_ini, sectionName, "BG_IMAGES", false));
        if (bgImages == null) {
            bgImages = ((StateListDrawable) ThemeUtils.readBgImage(Software_ini, sectionName));
        }

        moreCandsLeftImages = ((StateListDrawable) ThemeUtils.readStateDrawableFromOverride(Software_ini, sectionName, "BG_MORE_CANDS_LEFT_IMAGES", false));
        if (moreCandsLeftImages == null) {
            moreCandsLeftImages = ((StateListDrawable) ThemeUtils.readStateDrawable(Software_ini, sectionName, "BG_MORE_CANDS_LEFT_IMAGES"));
        }

        moreCandsRightImages = ((StateListDrawable) ThemeUtils.readStateDrawableFromOverride(Software_ini, sectionName, "BG_MORE_CANDS_RIGHT_IMAGES", false));
        if (moreCandsRightImages == null) {
            moreCandsRightImages = ((StateListDrawable) ThemeUtils.readStateDrawable(Software_ini, sectionName, "BG_MORE_CANDS_RIGHT_IMAGES"));
        }

        String key = ThemeUtils.readStringWithFallback(Software_ini, sectionName, "POPUP_BG_STYLE", null);
        if (key != null) {
            // The key names a background style looked up in the registry built from template.ini.
            // Without POPUP_BG_STYLE, popupBackground stays null.
            popupBackground = StyleRegistry.getInstance(KeyboardConfig.getInstance().getConfig("template.ini")).getBackgroundInfo(key);
        }

        //FG_TEXT_STYLE   FG_US_TEXT_STYLE
        if (Software_ini.hasKey(sectionName, "FG_TEXT_STYLE")) {
            String spec = ThemeUtils.readStringWithFallback(Software_ini, sectionName, "FG_TEXT_STYLE", null);
            String specs[] = null;
            if (spec != null) {
                // String.split drops trailing empty parts: "a,b" gives two names, "a," gives one,
                // and ",b" gives two whose empty first part leaves both fields unset.
                specs = spec.split(",");
            }
            // Only one or two names are accepted; three or more set nothing.
            if (specs != null && specs.length > 0 && specs.length <= 2) {
                String s = specs[0];

                if (s != null && s.length() > 0) {
                    fgTextStyle = KeyboardFactory.getStyle(s);
                }
                if (specs.length == 2) {
                    if (s != null && s.length() > 0) {
                        fgSecondaryTextStyle = KeyboardFactory.getStyle(specs[1]);
                    }
                }
            }

            spec = ThemeUtils.readStringWithFallback(Software_ini, sectionName, "FG_US_TEXT_STYLE", null);
            // A missing FG_US_TEXT_STYLE becomes a three-slot array of nulls, which fails the
            // length check, so both US fields stay null. This block runs only when FG_TEXT_STYLE
            // exists.
            specs = spec != null ? spec.split(",") : new String[3];
            if (specs.length > 0 && specs.length <= 2) {
                String s = specs[0];

                if (s != null && s.length() > 0) {
                    fgUsTextStyle = KeyboardFactory.getStyle(s);
                }
                if (specs.length == 2) {
                    s = specs[1];
                    if (s != null && s.length() > 0) {
                        fgUsSecondaryTextStyle = KeyboardFactory.getStyle(s);
                    }
                }
            }
        }
        // Runs after every base read, so theme values replace them. applySounds follows and does
        // not depend on it.
        applySection(sectionName);

        applySounds(sectionName);
    }

    public int getHeight() {
        return this.height;
    }

    /**
     * Returns the stored Rect itself, so changing it changes this style.
     */
    public Rect getPaddings() {
        return this.paddings;
    }

    public Rect getMargins() {
        return this.margins;
    }

    public Drawable getDefaultBackground() {
        return this.defaultBackground;
    }

    public Drawable getBgImages() {
        return this.bgImages;
    }

    public Drawable getMoreCandsLeftImages() {
        return this.moreCandsLeftImages;
    }

    public Drawable getMoreCandsRightImages() {
        return this.moreCandsRightImages;
    }

    public BackgroundInfo getPopupBackground() {
        return this.popupBackground;
    }

    public TextStyle getTextStyle() {
        return this.textStyle;
    }

    public TextStyle getUsTextStyle() {
        return this.usTextStyle;
    }

    public TextStyle getTextHighlightStyle() {
        return this.textHighlightStyle;
    }

    public TextStyle getPopupTextStyle() {
        return this.popupTextStyle;
    }

    public ShadowStyle getTextShadowStyle() {
        return this.textShadowStyle;
    }

    public ShadowStyle getLabelShadowStyle() {
        return this.labelShadowStyle;
    }

    /**
     * A copy taken from ScaleConfig at construction; later changes to that config do not reach it.
     */
    public double getScale() {
        return this.scale;
    }

    public int getPopupOffsetVertical() {
        return this.popupOffsetVertical;
    }

    public int getFlags() {
        return this.flags;
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * Returns the stored array itself, so a caller's change alters this style.
     */
    public int[] getStates() {
        return this.states;
    }

    // Overrides the values read above with those of the current theme's section.
    private void applySection(String section)
    {
        IniConfig phoneINIParse = ThemeUtils.getCurrentConfig();
        log("       phoneINIParse == null is " + (phoneINIParse == null) + "   section = " + section);
        // Only keys the theme section contains replace values; the others keep what the
        // constructor read. MARGINS falls back to EMPTY_RECT, while PADDINGS,
        // POPUP_OFFSET_VERTICAL and TEXT_STYLE fall back to their current values.
        if ((phoneINIParse != null) && (phoneINIParse.hasSection(section))) {
            if (phoneINIParse.hasKey(section, "MARGINS")) {
                margins = ThemeUtils.readRect(phoneINIParse, section, "MARGINS", Dimens.density, ThemeUtils.EMPTY_RECT);
            }
            if (phoneINIParse.hasKey(section, "PADDINGS")) {
                paddings = ThemeUtils.readRect(phoneINIParse, section, "PADDINGS", Dimens.density, paddings);
                log("    theme   mPaddings " + paddings);
            }
            if (phoneINIParse.hasKey(section, "POPUP_OFFSET_VERTICAL")) {
                popupOffsetVertical = ThemeUtils.readIntWithFallback(phoneINIParse, section, "POPUP_OFFSET_VERTICAL", popupOffsetVertical);
            }
            if (phoneINIParse.hasKey(section, "TEXT_STYLE")) {
                textStyle = KeyboardFactory.getIcon(phoneINIParse, section, "TEXT_STYLE", textStyle);
            }
            if (phoneINIParse.hasKey(section, "FG_IMGE")) {
                String fgStateDrawable = phoneINIParse.getString(section, "FG_IMGE");
                // FG_IMGE may name another section, whose NORMAL entry then gives the image name;
                // otherwise the value itself is the name. A null or blank name leaves foreground
                // unchanged.
                if (phoneINIParse.hasSection(fgStateDrawable)) {
                    fgStateDrawable = phoneINIParse.getString(fgStateDrawable, "NORMAL");
                }

                if ((fgStateDrawable != null) && (!fgStateDrawable.trim().equals(""))) {
                    foreground = ThemeUtils.resolveDrawable(fgStateDrawable);
                    log("       mForeground is " + (foreground == null) + "  foregroundSection =   " + fgStateDrawable);
                }
            }
            // When present, the section's background info replaces flags (from resId), label,
            // states and the default color background together.
            StateDrawableItem localFuncBarStateDrawable = ThemeUtils.readBackgroundInfo(section, false);
            if (localFuncBarStateDrawable != null) {
                flags = localFuncBarStateDrawable.resId;
                label = localFuncBarStateDrawable.name;
                states = localFuncBarStateDrawable.states;
                defaultBackground = localFuncBarStateDrawable.drawable;
            }
        }
        return;
    }

    /**
     * Needs a KeyboardHelper instance and an override config that has this section. Each non-null
     * sound name is stored and handed to loadSound. A NullPointerException stops the remaining
     * steps: if loading sound throws, longPressSound stays null.
     */
    private void applySounds(String section) {
        if (KeyboardHelper.getInstance() == null)
            return;
        IniConfig overrides = ThemeUtils.getOverrideConfig();
        if (overrides == null)
            return;
        if (overrides.hasSection(section))
            try {
                KeyboardHelper physicalKeyboardSynthesizer = KeyboardHelper.getInstance();
                this.sound = ThemeUtils.readString(overrides, section, "sound", null);
                if (this.sound != null) {
                    physicalKeyboardSynthesizer.loadSound(this.sound);
                }
                this.longPressSound = ThemeUtils.readString(overrides, section, "longPressSound", null);
                if (this.longPressSound != null) {
                    physicalKeyboardSynthesizer.loadSound(this.longPressSound);
                }
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
    }

    /**
     * Discards its message, though callers still build the string.
     */
    private static void log(String message) {
    }
}
