/*
 * Loads named ShadowStyle definitions and caches them by name. On a miss it clones the all-zero
 * default, reads the SHADOW_* keys from KeyboardFactory.preferences, then reads them from the
 * current config, each step falling back to the value before it. The default is held in a static
 * field that the constructor sets and clear nulls. getDefaultShadowStyle, which
 * LabelLayoutLoader's default uses, therefore returns null before any cache is built and after
 * clear.
 */
package unnamed;

import java.util.HashMap;

class ShadowStyleCache
{

    /**
     * All zero: no radius, no offset and colour 0, for both normal and pressed.
     */
    private static final ShadowStyle createDefaultShadowStyle()
    {
        ShadowStyle shadowstyle = new ShadowStyle();
        shadowstyle.name = null;
        shadowstyle.radiusNormal = 0.0F;
        shadowstyle.radiusPressed = 0.0F;
        shadowstyle.dxNormal = 0.0F;
        shadowstyle.dxPressed = 0.0F;
        shadowstyle.dyNormal = 0.0F;
        shadowstyle.dyPressed = 0.0F;
        shadowstyle.colorNormal = 0;
        shadowstyle.colorPressed = 0;
        return shadowstyle;
    }

    /**
     * Returns the shared instance, not a copy; changing it affects every holder of this reference.
     */
    public static ShadowStyle getDefaultShadowStyle()
    {
        return defaultShadowStyle;
    }

    /**
     * Each construction replaces the static default with a new instance.
     */
    public ShadowStyleCache()
    {
        shadowStyleCache = new HashMap<String, ShadowStyle>();
        defaultShadowStyle = createDefaultShadowStyle();
    }

    public void clear()
    {
        shadowStyleCache.clear();
        shadowStyleCache = null;
        defaultShadowStyle = null;
    }

    /**
     * The first lookup of a name builds and stores the style, recording the name in it; later
     * lookups return that same instance.
     */
    final ShadowStyle getShadowStyle(String s)
    {
        ShadowStyle shadowstyle = shadowStyleCache.get(s);
        if(shadowstyle == null)
        {
            ShadowStyle shadowstyle1 = defaultShadowStyle;
            shadowstyle = (ShadowStyle)shadowstyle1.clone();
            shadowstyle.name = s;
            shadowstyle = loadShadowStyle(shadowstyle, shadowstyle1, s, KeyboardFactory.preferences);
            shadowstyle = loadShadowStyleOverrides(shadowstyle, s);
            shadowStyleCache.put(s, shadowstyle);
        }
        return shadowstyle;
    }

    private final ShadowStyle loadShadowStyle(ShadowStyle shadowstyle, ShadowStyle shadowstyle1, String s, IniConfig iniconfig)
    {
        shadowstyle.radiusNormal = ThemeUtils.readFloat(iniconfig, s, "SHADOW_RADIUS_NORMAL", shadowstyle1.radiusNormal);
        shadowstyle.radiusPressed = ThemeUtils.readFloat(iniconfig, s, "SHADOW_RADIUS_PRESSED", shadowstyle1.radiusPressed);
        shadowstyle.colorNormal = ThemeUtils.readIntWithDefault(iniconfig, s, "SHADOW_COLOR_NORMAL", shadowstyle1.colorNormal);
        shadowstyle.colorPressed = ThemeUtils.readIntWithDefault(iniconfig, s, "SHADOW_COLOR_PRESSED", shadowstyle1.colorPressed);
        shadowstyle.dxNormal = ThemeUtils.readFloat(iniconfig, s, "SHADOW_DX_NORMAL", shadowstyle1.dxNormal);
        shadowstyle.dxPressed = ThemeUtils.readFloat(iniconfig, s, "SHADOW_DX_PRESSED", shadowstyle1.dxPressed);
        shadowstyle.dyNormal = ThemeUtils.readFloat(iniconfig, s, "SHADOW_DY_NORMAL", shadowstyle1.dyNormal);
        shadowstyle.dyPressed = ThemeUtils.readFloat(iniconfig, s, "SHADOW_DY_PRESSED", shadowstyle1.dyPressed);
        return shadowstyle;
    }

    /**
     * Returns the style unchanged when there is no current config; keys missing here keep the
     * values read from the preferences.
     */
    private final ShadowStyle loadShadowStyleOverrides(ShadowStyle shadowstyle, String s)
    {
        IniConfig iniconfig = ThemeUtils.getCurrentConfig();
        if(iniconfig == null)
            return shadowstyle;
        shadowstyle.radiusNormal = ThemeUtils.readFloat(iniconfig, s, "SHADOW_RADIUS_NORMAL", shadowstyle.radiusNormal);
        shadowstyle.radiusPressed = ThemeUtils.readFloat(iniconfig, s, "SHADOW_RADIUS_PRESSED", shadowstyle.radiusPressed);
        shadowstyle.colorNormal = ThemeUtils.readIntWithDefault(iniconfig, s, "SHADOW_COLOR_NORMAL", shadowstyle.colorNormal);
        shadowstyle.colorPressed = ThemeUtils.readIntWithDefault(iniconfig, s, "SHADOW_COLOR_PRESSED", shadowstyle.colorPressed);
        shadowstyle.dxNormal = ThemeUtils.readFloat(iniconfig, s, "SHADOW_DX_NORMAL", shadowstyle.dxNormal);
        shadowstyle.dxPressed = ThemeUtils.readFloat(iniconfig, s, "SHADOW_DX_PRESSED", shadowstyle.dxPressed);
        shadowstyle.dyNormal = ThemeUtils.readFloat(iniconfig, s, "SHADOW_DY_NORMAL", shadowstyle.dyNormal);
        shadowstyle.dyPressed = ThemeUtils.readFloat(iniconfig, s, "SHADOW_DY_PRESSED", shadowstyle.dyPressed);
        return shadowstyle;
    }

    private HashMap<String, ShadowStyle> shadowStyleCache;
    private static ShadowStyle defaultShadowStyle;
}
