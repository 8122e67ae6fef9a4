/*
 * Builds keyboard keys (KeyInfo objects) from INI-style config sections and keeps process-wide
 * caches of icons, shadow styles, label layouts, key templates and popup backgrounds. The
 * singleton constructor fills the static caches, so getInstance must run before any static helper
 * such as getStyle, and release empties them again. Each load method clones a template key,
 * applies the key's own section and then the current-config overrides, and sets geometry for its
 * placement mode: absolute bounds, column, or flowing row. It then takes keyboard-wide background,
 * popup and foreground styles only where the key's section names none. Group keys (type 2) read
 * sub-key arrays and state flags instead of plain flags and codes.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public class KeyboardFactory {

    /**
     * Default KeyboardConfig; finishKey reads its orientation to decide whether a key with several
     * codes is marked multiCode.
     */
    private static KeyboardConfig settings;
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * partly built instance.
     */
    private static volatile KeyboardFactory instance;
    private static IconCache iconCache;
    private static ShadowStyleCache textStyleCache;
    /**
     * Shared LabelLayout objects looked up by name; keys that name the same style get the same
     * object. Package-visible for other classes in this package.
     */
    static LabelLayoutLoader styleCache;
    /**
     * Key templates looked up by name; its defaultKeyInfo is the template used when a section
     * names no known one.
     */
    private static KeyInfoCache keyCache;
    /**
     * Resolves POPUP_BG_STYLE names into popup background info in applyIconsAndStyles.
     */
    static StyleRegistry themeLoader;
    /**
     * The config passed to the call of getInstance that created the instance.
     */
    static IniConfig preferences;
    /**
     * Set by finishKey to the most recently finished non-group key whose code is a space.
     */
    private static KeyInfo spaceKey;

    /**
     * Assigns the static caches, so every static helper depends on this having run once.
     */
    private KeyboardFactory(IniConfig iniPreferences) {
        preferences = iniPreferences;
        iconCache = new IconCache();
        textStyleCache = new ShadowStyleCache();
        styleCache = new LabelLayoutLoader();
        themeLoader = StyleRegistry.getInstance(preferences);
        keyCache = new KeyInfoCache();
        settings = KeyboardConfig.getDefault();
    }

    /**
     * The argument is used only by the call that creates the instance; later calls return the
     * existing instance and ignore it.
     */
    public static KeyboardFactory getInstance(IniConfig preferences) {
        if (instance == null) {
            synchronized (KeyboardFactory.class) {
                if (instance == null) {
                    instance = new KeyboardFactory(preferences);
                }
            }
        }
        return instance;
    }

    public IniConfig getPreferences () {
        return preferences;
    }

    /**
     * After this the caches are null, so getInstance must be called again before any static lookup
     * or key load. preferences, settings and spaceKey keep their values.
     */
    public void release() {

        instance = null;
        themeLoader.clear();
        themeLoader = null;
        iconCache.release();
        iconCache = null;
        textStyleCache.clear();
        textStyleCache = null;
        styleCache.clear();
        styleCache = null;
        keyCache.clear();
        keyCache = null;

        instance = null;
    }

    /**
     * Keeps the cached layouts and only resets the loader's counters; does nothing after release.
     */
    public void clearStyleCache() {
        if (styleCache != null) {
            styleCache.resetCounters();
        }
    }

    /**
     * Absolute placement: X, Y, W and H are read from the key's section. The foreground steps run
     * only for keys without an icon, so an icon key keeps the layouts its template and section
     * gave it.
     */
    public KeyInfo loadKey(KeyboardLayout keyboard, String keyName,
            IniConfig preferences) {
        KeyInfo key = loadKeyFromPrefs(preferences, keyName);
        setBounds(key, keyboard, keyName, preferences);
        applyBackgroundImages(key, keyboard, keyName, preferences);
        applyPopupBackground(key, keyboard, keyName, preferences);
        if (key.icon == null) {
            applyPopupForeground(key, keyboard, keyName, preferences);
            applyForegroundStyle(key, keyboard, keyName, preferences);
        }

        return key;
    }

    /**
     * Column placement: the indexes become x and y directly, and gap is the vertical gap (V_GAP).
     * Otherwise the same steps as loadKey.
     */
    KeyInfo loadRowKey(KeyboardColumn row, int xIndex, int yIndex, String keyName,
            IniConfig preferences) {
        KeyboardLayout keyboard = row.getKeyboard();
        KeyInfo key = loadKeyFromPrefs(preferences, keyName);
        setRowLayout(key, row, xIndex, yIndex, keyName,
                preferences);
        applyBackgroundImages(key, keyboard, keyName, preferences);
        applyPopupBackground(key, keyboard, keyName, preferences);
        if (key.icon == null) {
            applyPopupForeground(key, keyboard, keyName, preferences);
            applyForegroundStyle(key, keyboard, keyName, preferences);
        }
        return key;
    }

    /**
     * Flow placement: gap is the horizontal gap (H_GAP). The key is also added to the row's key
     * list if the row does not already contain it.
     */
    public KeyInfo loadFlowKey(KeyboardRow flowRow, int xIndex, int yIndex, String keyName,
            IniConfig preferences) {
        KeyboardLayout keyboard = flowRow.getKeyboard();
        KeyInfo key = loadKeyFromPrefs(preferences, keyName);
        setFlowLayout(key, flowRow, xIndex, yIndex, keyName,
                preferences);
        applyBackgroundImages(key, keyboard, keyName, preferences);
        applyPopupBackground(key, keyboard, keyName, preferences);

        // foreground styles are only taken from the keyboard when the key has no icon
        if (key.icon == null) {
            applyPopupForeground(key, keyboard, keyName, preferences);
            applyForegroundStyle(key, keyboard, keyName, preferences);
        }
        
        if (!flowRow.getKeys().contains(key)) {
            // tell the row about it
            flowRow.getKeys().add(key);
            // Read with the same setting, scale and default as in setFlowLayout.
            key.gap = ThemeUtils.readScaledInt(preferences, keyName, "H_GAP",
                    keyboard.getKeyAreaWidth(), flowRow.hGap);

            // The first lowercase letter key in the row sets the row's anchor size
            if (CharTypes.isLowercaseLetter(key.code)
                    && flowRow.anchorSet == false) {
                flowRow.anchorHeight = key.height;
                flowRow.anchorWidth = key.width;
                flowRow.anchorSet = true;
            }
        }
        return key;
    }
    
    /**
     * Static lookup; only works while an instance exists, since styleCache is null before the
     * constructor and after release.
     */
    public static LabelLayout getStyle(String name) {
        return styleCache.getLayout(name);
    }

    /**
     * Returns iconFallback when the key names no value for keyName; otherwise the cached style for
     * that name.
     */
    public static TextStyle getIcon(IniConfig p, String keySection, String keyName,
            TextStyle iconFallback) {
        String name = ThemeUtils.readStringWithFallback(p, keySection, keyName, null);
        if (name == null) {
            return iconFallback;
        } else {
            return iconCache.getStyle(name);
        }
    }

    public static ShadowStyle getTextStyle(IniConfig p, String keySection, String keyName,
            ShadowStyle textStyleFallback) {
        String name = ThemeUtils.readStringWithFallback(p, keySection, keyName, null);
        if (name == null) {
            return textStyleFallback;
        } else {
            return textStyleCache.getShadowStyle(name);
        }
    }

    /**
     * Both a missing and an empty value give keyFallback. getKeyArray and getKeyArrayOrDefault
     * test only for null.
     */
    private static KeyInfo getKeyOrDefault(IniConfig p, String keySection, String codeName,
            KeyInfo keyFallback) {
        String key = ThemeUtils.readStringWithFallback(p, keySection, codeName, null);
        if (!TextUtils.isEmpty(key)) {
            return keyCache.getKeyInfo(key);
        } else {
            return keyFallback;
        }
    }

    /**
     * Parses a comma list of template names; returns null when the setting is absent. A token that
     * comes back empty takes keyFallback, and each entry is passed through applyFgStyleNames with
     * its own token as the section name.
     */
    private static KeyInfo[] getKeyArray(IniConfig p, String keySection, String codeName,
            KeyInfo keyFallback) {

        KeyInfo[] keys = null;
        String getStr = ThemeUtils.readStringWithFallback(p, keySection, codeName, null);

        if (getStr != null) {
            DelimitedTokenizer tokenizer = new DelimitedTokenizer(getStr, ',');
            keys = new KeyInfo[tokenizer.countTokens()];

            int i = 0;
            while (tokenizer.hasMoreTokens()) {
                String keyName = tokenizer.nextToken();
                KeyInfo key = null;
                if (TextUtils.isEmpty(keyName)) {
                    key = keyFallback;
                } else {
                    key = keyCache.getKeyInfo(keyName);
                }
                keys[i++] = applyFgStyleNames(key, keyName, p);
            }

        }
        return keys;
    }

    /**
     * Same parsing as getKeyArray, but an absent setting returns keysFallback instead of null.
     */
    private static KeyInfo[] getKeyArrayOrDefault(IniConfig p, String keySection, String codeName,
            KeyInfo keyFallback, KeyInfo[] keysFallback) {

        String getStr = ThemeUtils.readStringWithFallback(p, keySection, codeName, null);

        if (getStr != null) {
            DelimitedTokenizer tokenizer = new DelimitedTokenizer(getStr, ',');
            KeyInfo[] keys = new KeyInfo[tokenizer.countTokens()];

            int i = 0;
            while (tokenizer.hasMoreTokens()) {
                String keyName = tokenizer.nextToken();
                KeyInfo key = null;
                if (TextUtils.isEmpty(keyName)) {
                    key = keyFallback;
                } else {
                    key = keyCache.getKeyInfo(keyName);
                }
                keys[i++] = applyFgStyleNames(key, keyName, p);
            }
            return keys;
        } else {
            return keysFallback;
        }
    }

    /**
     * Entry point for each load method: overrides on, with the cache's default template as
     * fallback.
     */
    private static KeyInfo loadKeyFromPrefs(IniConfig preferences, String keyName) {
        return loadKeyWithOverrides(preferences, keyName, keyCache.defaultKeyInfo, true);
    }

    /**
     * S_KEY names the template and defaults to the section name itself, so section "q" with no
     * S_KEY looks up template "q". If no such template exists, keyFallback is used. With
     * doOverrides false the template is returned as is, without a copy.
     */
    private static KeyInfo loadKeyWithOverrides(IniConfig p, String keySection,
            KeyInfo keyFallback, boolean doOverrides) {

        // read key template name using fallback
        String name = ThemeUtils.readStringWithFallback(p, keySection, "S_KEY", keySection);
        // Checked before any changes so that only keys with their own section get
        // applyKeyDefinition.
        boolean override = p.hasSection(keySection);

        KeyInfo keyInfo = keyCache.getKeyInfo(name);

        if (!doOverrides) {
            return keyInfo != null ? keyInfo : keyFallback;
        } else {
            if (keyInfo == null) {
                keyInfo = keyFallback;
            }
        }

        // Works on a copy so that changes never reach the cached template that other keys share.
        KeyInfo key = (KeyInfo) keyInfo.clone();
        if (override) {
            applyKeyDefinition(key, keyInfo, keySection, p, doOverrides);
        }
        // Runs after the section definition, so current-config values are applied last and win.
        applyPrefsOverrides(key, keySection, doOverrides);
        // Foreground images come from the default config, separate from p and from the current
        // config.
        applyForegroundImages(key, keySection);

        return key;
    }

    /**
     * Passes key as both target and fallback, so every setting the current config leaves out keeps
     * the value earlier steps produced. The lite definition does not read the current config a
     * second time and loads no sounds.
     */
    private static KeyInfo applyPrefsOverrides(KeyInfo key, String keySection, boolean forceUseKey) {
        IniConfig overrides = ThemeUtils.getCurrentConfig();
        if (overrides == null) {
            return key;
        }
        if (overrides.hasSection(keySection)) {
            return applyKeyDefinitionLite(key, key, keySection, overrides, forceUseKey);
        }
        return key;
    }

    /**
     * Reads sounds from the override config with no fallback, so a section without "sound" sets
     * key.sound to null. Each sound that is found is loaded into the helper straight away.
     */
    static KeyInfo applySounds(KeyInfo key, String keySection) {
        if (KeyboardHelper.getInstance() == null) {
            return key;
        }
        IniConfig p = ThemeUtils.getOverrideConfig();
        if (p == null) {
            return key;
        }

        if (p.hasSection(keySection)) {
            // A NullPointerException while reading sounds is printed; the key is returned with the
            // sounds that were already set.
            try {
                KeyboardHelper helper = KeyboardHelper.getInstance();

                key.sound = ThemeUtils.readString(p, keySection, "sound", null);
                if (key.sound != null) {
                    helper.loadSound(key.sound);
                }
                key.longPressSound = ThemeUtils.readString(p, keySection, "longPressSound", null);
                if (key.longPressSound != null) {
                    helper.loadSound(key.longPressSound);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return key;
        } else {
            return key;
        }
    }
    
    /**
     * Reads the foreground images and foreground rectangle of a key from the default config.
     * @param key - the key to update
     * @param keyName - the section of the key in the config
     * @return the same key
     */
    static KeyInfo applyForegroundImages(KeyInfo key, String keyName) {

        IniConfig file = ThemeUtils.getDefaultConfig();
        if (file == null) return key;
        if (!file.hasSection(keyName)) return key;

        // fgImages is assigned before fgRect is read, so if the rectangle read throws, the new
        // images stay and fgRect keeps its earlier value.
        try {
            key.fgImages = ThemeUtils
                    .readStateDrawableFromGiven(file, keyName, "FG_IMAGES", true);
            key.fgRect = ThemeUtils.readRectF(file, keyName, "FG_RECT", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }

    /**
     * Applies sounds only when a KeyboardHelper exists and the override config has this key's
     * section.
     */
    private static KeyInfo applySoundsIfEnabled(KeyInfo key, String keySection) {
        if (KeyboardHelper.getInstance() == null) {
            return key;
        }
        IniConfig p = ThemeUtils.getOverrideConfig();
        if (p == null) {
            return key;
        }

        if (p.hasSection(keySection)) {
            return applySoundEffects(key, keySection, p);
        } else {
            return key;
        }
    }

    /**
     * Unlike applySounds, a missing sound falls back to the default template's sound instead of
     * null.
     */
    private static KeyInfo applySoundEffects(KeyInfo key, String keySection, IniConfig p) {
        try {
            KeyboardHelper helper = KeyboardHelper.getInstance();

            // Falls back to the default key's sound, if there is one.
            key.sound = ThemeUtils.readString(p, keySection, "sound",
                    keyCache != null && keyCache.defaultKeyInfo != null ?
                            keyCache.defaultKeyInfo.sound : null);
            if (key.sound != null) {
                helper.loadSound(key.sound);
            }

            // Falls back to the default key's long press sound, if there is one.
            key.longPressSound = ThemeUtils.readString(p, keySection, "longPressSound",
                    keyCache != null && keyCache.defaultKeyInfo != null ?
                            keyCache.defaultKeyInfo.longPressSound : null);
            if (key.longPressSound != null) {
                helper.loadSound(key.longPressSound);
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return key;
    }

    /**
     * Width and height fall back to the row's size. Width is scaled against the key area width and
     * height against the keyboard height.
     */
    private static KeyInfo setRowLayout(KeyInfo keyInfo, KeyboardColumn row, int xIndex,
            int yIndex, String keySection, IniConfig p) {
        KeyboardLayout keyboard = row.getKeyboard();
        int keyedWidth = keyboard.getKeyAreaWidth();
        int keyedHeight = keyboard.getKeyboardHeight();

        keyInfo.keyboard = keyboard;

        // Stored as given, not scaled; they are indexes within the column.
        keyInfo.x = xIndex;
        keyInfo.y = yIndex;

        // Width, height and gap are scaled by the keyboard size, falling back to the row's values
        keyInfo.width = ThemeUtils
                .readScaledInt(p, keySection, "W", keyedWidth, row.width);

        keyInfo.height = ThemeUtils.readScaledInt(p,
                keySection, "H", keyedHeight, row.height);

        // This is the vertical gap between keys
        keyInfo.gap = ThemeUtils.readScaledInt(p, keySection, "V_GAP", keyedHeight,
                row.vGap);

        return keyInfo;
    }
    
    /**
     * Same as setRowLayout, except the gap is H_GAP scaled against the key area width, defaulting
     * to the row's hGap.
     */
    private static KeyInfo setFlowLayout(KeyInfo keyInfo, KeyboardRow flowRow, int xIndex,
            int yIndex, String keySection, IniConfig p) {
        KeyboardLayout keyboard = flowRow.getKeyboard();
        int keyedWidth = keyboard.getKeyAreaWidth();
        int keyedHeight = keyboard.getKeyboardHeight();

        keyInfo.keyboard = keyboard;

        keyInfo.x = xIndex;
        keyInfo.y = yIndex;

        // Width, height and gap are scaled by the keyboard size, falling back to the row's values
        keyInfo.width = ThemeUtils
                .readScaledInt(p, keySection, "W", keyedWidth, flowRow.width);

        keyInfo.height = ThemeUtils.readScaledInt(p,
                keySection, "H", keyedHeight, flowRow.height);

        // This is the horizontal gap between keys
        keyInfo.gap = ThemeUtils.readScaledInt(p, keySection, "H_GAP", keyedWidth,
                flowRow.hGap);

        return keyInfo;
    }

    /**
     * Every value defaults to 0, so a section without X, Y, W or H gives a key at the origin with
     * zero size. gap is always 0 in this mode.
     */
    private static KeyInfo setBounds(KeyInfo keyInfo, KeyboardLayout keyboard,
            String keySection, IniConfig p) {
        int xCount = 0;
        int yCount = 0;

        keyInfo.keyboard = keyboard;

        int keyedWidth = keyboard.getKeyAreaWidth();
        int keyedHeight = keyboard.getKeyboardHeight();

        xCount = ThemeUtils.readScaledInt(p, keySection, "X", keyedWidth, 0);
        keyInfo.x = xCount;

        yCount = ThemeUtils.readScaledInt(p, keySection, "Y", keyedHeight, 0);
        keyInfo.y = yCount;

        keyInfo.width = ThemeUtils.readScaledInt(p, keySection, "W", keyedWidth, 0);

        keyInfo.height = ThemeUtils.readScaledInt(p, keySection, "H", keyedHeight, 0);

        keyInfo.gap = 0;

        return keyInfo;
    }

    /**
     * When the section names BG_IMAGES, the background read by applyIconsAndStyles stays.
     * Otherwise the keyboard's key background replaces it, if the keyboard has one.
     */
    private KeyInfo applyBackgroundImages(KeyInfo k, KeyboardLayout keyboard,
            String keySection, IniConfig p) {
        String name = ThemeUtils.readStringWithFallback(p, keySection, "BG_IMAGES", null);
        if (name == null) {
            if (keyboard.getKeyBackground() != null) {
                k.background = keyboard.getKeyBackground();
            }
        }
        return k;
    }

    /**
     * Applies the keyboard's popup background only when the section names no POPUP_BG_STYLE.
     * altPopupBg is replaced only when the keyboard also has a popup style; otherwise it keeps the
     * earlier value.
     */
    private static KeyInfo applyPopupBackground(KeyInfo keyInfo, KeyboardLayout keyboard,
            String keySection, IniConfig p) {
        String trackName = ThemeUtils
                .readStringWithFallback(p, keySection, "POPUP_BG_STYLE", null);
        if (trackName == null) {
            if (keyboard.getPopupBackground() != null) {
                keyInfo.popupBgInfo = keyboard.getPopupBackground();
                if (keyboard.getPopupStyle() != null) {
                    keyInfo.altPopupBg = keyboard.getPopupStyle();
                }
            }
        }
        return keyInfo;
    }
    
    /**
     * Applies the keyboard's popup foreground layout only when the section names no
     * POPUP_FG_STYLE.
     */
    private static KeyInfo applyPopupForeground(KeyInfo keyInfo, KeyboardLayout keyboard,
            String keySection, IniConfig p) {
        String trackName = ThemeUtils
                .readStringWithFallback(p, keySection, "POPUP_FG_STYLE", null);
        if (trackName == null) {
            if (keyboard.getPopupFgStyle() != null) {
                keyInfo.popupFgLayout = keyboard.getPopupFgStyle();
            }
        }
        return keyInfo;
    }
    
    /**
     * Applies the keyboard's foreground style only when the section names no FG_STYLE.
     */
    private static KeyInfo applyForegroundStyle(KeyInfo keyInfo, KeyboardLayout keyboard,
            String keySection, IniConfig p) {
        String trackName = ThemeUtils
                .readStringWithFallback(p, keySection, "FG_STYLE", null);
        if (trackName == null) {
            if (keyboard.getFgStyle() != null) {
                keyInfo.layout = keyboard.getFgStyle();
            }
        }
        return keyInfo;
    }

    /**
     * Reads the section in p, using the template for every missing value. It then repeats icons
     * and styles from the current config with the key itself as fallback, so that config wins only
     * where it sets a value. A NullPointerException is printed, and the partly filled key is
     * returned.
     */
    static KeyInfo applyKeyDefinition(KeyInfo keyInfo, KeyInfo keyFallback, String keySection,
            IniConfig p,
            boolean doOverrides) {
        try {
            keyInfo.keyName = keySection;

            // Get the key type, compare with falback
            keyInfo.type = ThemeUtils.readIntWithFallback(p, keySection, "TYPE",
                    keyFallback.type);

            // ICON, LABEL, and LONGLABEL use the fallback, use new variable
            applyIconsAndStyles(keyInfo, keyFallback, keySection, p);
            IniConfig customTheme = ThemeUtils.getCurrentConfig();
            if (customTheme != null) {
                applyIconsAndStyles(keyInfo, keyInfo, keySection, customTheme);
            }
            // Type 2 marks a group key; it gets sub-key arrays and flags instead of single-key
            // flags and codes.
            if (keyInfo.type != 2) {
                applyKeyFlags(keyInfo, keyFallback, keySection, p);
            } else {
                if (doOverrides) {
                    applyKeyGroup(keyInfo, keyFallback, keySection, p);
                }
            }
            
            // Sounds come last, after the type is known.
            keyInfo = applySoundsIfEnabled(keyInfo, keySection);
        } catch (NullPointerException e) { // For null key section
            e.printStackTrace();
        }

        return keyInfo;
    }

    /**
     * Like applyKeyDefinition, but makes no second pass over the current config and loads no
     * sounds. Group keys use applyKeyGroupOverride, so arrays the section leaves out keep the
     * fallback's arrays.
     */
    private static KeyInfo applyKeyDefinitionLite(KeyInfo keyInfo, KeyInfo keyFallback,
            String keySection, IniConfig p, boolean doOverrides) {
        try {
            keyInfo.keyName = keySection;

            // Get the key type, compare with falback
            keyInfo.type = ThemeUtils.readIntWithFallback(p, keySection, "TYPE",
                    keyFallback.type);
            
            // ICON, LABEL, and LONGLABEL use the fallback, use new variable
            applyIconsAndStyles(keyInfo, keyFallback, keySection, p);
            if (keyInfo.type != 2) {
                applyKeyFlags(keyInfo, keyFallback, keySection, p);
            } else {
                if (doOverrides) {
                    applyKeyGroupOverride(keyInfo, keyFallback, keySection, p);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return keyInfo;
    }

    /**
     * For non-group keys, longKey points back to the key itself.
     */
    private static KeyInfo applyKeyFlags(KeyInfo keyInfo, KeyInfo keyFallback,
            String keySection, IniConfig p) {
        keyInfo.longKey = keyInfo;
        keyInfo.modifier = ThemeUtils.readBoolean(p, keySection, "MODIFIER", keyFallback.modifier);
        keyInfo.sticky = ThemeUtils.readBoolean(p, keySection, "STICKY", keyFallback.sticky);
        keyInfo.repeatable = ThemeUtils.readBoolean(p, keySection,
                "REPEATABLE", keyFallback.repeatable);
        keyInfo.preview = ThemeUtils.readBoolean(p, keySection, "PREVIEW", keyFallback.preview);
        keyInfo.functionFlag = ThemeUtils.readBoolean(p, keySection, "FUNCTION_FLAG",
                keyFallback.functionFlag);
        
        // Try to get the keyboard
        keyInfo.keyboardName = ThemeUtils.readString(p, keySection, "KEYBOARD",
                keyFallback.keyboardName);

        // Neither a keyboard name nor a text is set yet
        if (keyInfo.keyboardName == null && keyInfo.text == null) {
            keyInfo.text = ThemeUtils.readString(p, keySection, "TEXT", keyFallback.text);
            if (keyInfo.text == null) {
                keyInfo.code = ThemeUtils.readIntWithFallback(p, keySection, "CODE",
                        keyFallback.code);
                keyInfo.codes = getIntArray(p, keySection, "CODES", keyFallback.codes);
            }
        }

        // Must run after code, codes, label and layout are final, since it derives code and
        // minorLabel from them.
        finishKey(keyInfo);
        return keyInfo;
    }

    /**
     * longKey defaults to the group key itself. A key array the section does not set becomes null,
     * and empty entries in a list take the group key itself.
     */
    private static KeyInfo applyKeyGroup(KeyInfo keyInfo, KeyInfo keyFallback,
            String keySection, IniConfig p) {
        // Should check to see if the template specified is actually a group
        if (keyInfo.type == 2) {
            // Read in the Key Info from a template, or override with the key itself
            keyInfo.longKey = getKeyOrDefault(p, keySection, "L_KEY", keyInfo);
            keyInfo.shiftFlag = ThemeUtils.readIntWithFallback(p, keySection, "S_FLAG",
                    keyFallback.shiftFlag);
            keyInfo.longFlag = ThemeUtils.readIntWithFallback(p, keySection, "L_FLAG",
                    keyFallback.longFlag);
            keyInfo.tapFlag = ThemeUtils.readIntWithFallback(p, keySection, "T_FLAG",
                    keyFallback.tapFlag);
            keyInfo.flickFlag = ThemeUtils.readIntWithFallback(p, keySection, "F_FLAG",
                    keyFallback.flickFlag);

            keyInfo.shiftStyle = ThemeUtils.readIntWithFallback(p, keySection, "S_STYLE",
                    keyFallback.shiftStyle);
            keyInfo.shiftKeys = getKeyArray(p, keySection, "S_KEYS", keyInfo);
            keyInfo.longKeys = getKeyArray(p, keySection, "L_KEYS", keyInfo);
            keyInfo.toggleKeys = getKeyArray(p, keySection, "T_KEYS", keyInfo);
            keyInfo.flickKeys = getKeyArray(p, keySection, "F_KEYS", keyInfo);

            // Set up the foreground flag
            keyInfo.fgFlag = ThemeUtils.readIntWithFallback(p, keySection, "FG_FLAG",
                    keyFallback.fgFlag);
            keyInfo.functionFlag = ThemeUtils.readBoolean(p, keySection, "FUNCTION_FLAG",
                    keyFallback.functionFlag);

            // state is set to -1 first so that setState(0) starts from a value other than 0;
            // holdState below is handled the same way.
            if (keyInfo.isAnyState()) {
                keyInfo.state = -1;
                keyInfo.setState(0);
            }
            if (keyInfo.isZeroState()) {
                keyInfo.holdState = -1;
                keyInfo.setHoldState(0);
            }
        }
        return keyInfo;
    }

    /**
     * The fallback here is the key itself (see applyPrefsOverrides), so every setting the current
     * config leaves out keeps its current value, including longKey and the four key arrays.
     */
    private static KeyInfo applyKeyGroupOverride(KeyInfo keyInfo, KeyInfo keyFallback,
            String keySection, IniConfig p) {
        // Should check to see if the template specified is actually a group
        if (keyInfo.type == 2) {

            // Key info below already exists in the template, override if present in keybin, otherwise
            // use key template. 
            keyInfo.longKey = getKeyOrDefault(p, keySection, "L_KEY", keyFallback.longKey);

            keyInfo.shiftFlag = ThemeUtils.readIntWithFallback(p, keySection, "S_FLAG",
                    keyFallback.shiftFlag);
            keyInfo.longFlag = ThemeUtils.readIntWithFallback(p, keySection, "L_FLAG",
                    keyFallback.longFlag);
            keyInfo.tapFlag = ThemeUtils.readIntWithFallback(p, keySection, "T_FLAG",
                    keyFallback.tapFlag);
            keyInfo.flickFlag = ThemeUtils.readIntWithFallback(p, keySection, "F_FLAG",
                    keyFallback.flickFlag);

            keyInfo.shiftStyle = ThemeUtils.readIntWithFallback(p, keySection, "S_STYLE",
                    keyFallback.shiftStyle);

            // Key arrays are wither overridden, or come from the specified fallback
            keyInfo.shiftKeys = getKeyArrayOrDefault(p, keySection, "S_KEYS", keyInfo,
                    keyFallback.shiftKeys);
            keyInfo.longKeys = getKeyArrayOrDefault(p, keySection, "L_KEYS", keyInfo,
                    keyFallback.longKeys);
            keyInfo.toggleKeys = getKeyArrayOrDefault(p, keySection, "T_KEYS", keyInfo,
                    keyFallback.toggleKeys);
            keyInfo.flickKeys = getKeyArrayOrDefault(p, keySection, "F_KEYS", keyInfo,
                    keyFallback.flickKeys);

            // Set up the foreground flag
            keyInfo.fgFlag = ThemeUtils.readIntWithFallback(p, keySection, "FG_FLAG",
                    keyFallback.fgFlag);
            keyInfo.functionFlag = ThemeUtils.readBoolean(p, keySection, "FUNCTION_FLAG",
                    keyFallback.functionFlag);

            if (keyInfo.isAnyState()) {
                keyInfo.state = -1;
                keyInfo.setState(0);
            }
            if (keyInfo.isZeroState()) {
                keyInfo.holdState = -1;
                keyInfo.setHoldState(0);
            }
        }
        return keyInfo;
    }

    /**
     * Takes one or two names from FG_STYLE. "normal,pressed" sets layout and altLayout; a single
     * name sets only layout. No value, or three or more names, leaves both unchanged. An empty
     * section name returns k at once.
     */
    private static KeyInfo applyFgStyleNames(KeyInfo k, String keySection, IniConfig p) {
        if (TextUtils.isEmpty(keySection)) {
            return k;
        }
        // Reading with fallback searches up the "hierarchy", to get
        // something useful for the key name,
        String defaultStyle = null;
        String pressedStyle = null;
        // and then parses for a "," delimiter
        String styleName = ThemeUtils.readStringWithFallback(p, keySection, "FG_STYLE", null);
        // The String[3] placeholder has length 3 and fails the check below, so a missing FG_STYLE
        // changes nothing.
        String[] styleNames = styleName != null ? styleName.split(",") : new String[3];
        if (styleNames.length > 0 && styleNames.length <= 2) {
            defaultStyle = styleNames[0];
            if (styleNames.length == 2) {
                pressedStyle = styleNames[1];
            }
        }

        // All styles are in the loader, the same object is used in all deployed items that refer to 
        // the same name
        if (defaultStyle != null) {
            k.layout = styleCache.getLayout(defaultStyle);
        }
        if (pressedStyle != null) {
            k.altLayout = styleCache.getLayout(pressedStyle);
        }

        return k;
    }

    private static KeyInfo applyIconsAndStyles(KeyInfo k, KeyInfo keyFallback,
            String keySection, IniConfig p) {
        // Read icons and style object names using fallback
        k.icons = ThemeUtils.readDrawableArray(p, keySection, "ICONS", keyFallback.icons);
        k.popupIcons = ThemeUtils.readDrawableArray(p,
                keySection, "POPUP_ICONS", keyFallback.popupIcons);

        // When ICONS is set, its first entry is the main icon and ICON is not read; POPUP_ICONS
        // and POPUP_ICON work the same way.
        k.icon = k.icons != null ? k.icons[0] : ThemeUtils
                .readDrawable(p, keySection, "ICON", keyFallback.icon);
        k.popupIcon = k.popupIcons != null ? k.popupIcons[0] : ThemeUtils
                .readDrawable(p, keySection, "POPUP_ICON", keyFallback.popupIcon);

        k.disabledIcon = ThemeUtils
                .readDrawable(p, keySection, "ICON_DISABLED", keyFallback.disabledIcon);
        k.pressedIcon = ThemeUtils
                .readDrawable(p, keySection, "ICON_PRESSED", keyFallback.pressedIcon);

        // Styles with or without a ","
        String defaultStyle = null;
        String pressedStyle = null;
        String styleName = ThemeUtils.readStringWithFallback(p, keySection, "FG_STYLE", null);
        String[] styleNames = styleName != null ? styleName.split(",") : new String[3];
        if (styleNames.length > 0 && styleNames.length <= 2) {
            defaultStyle = styleNames[0];
            if (styleNames.length == 2) {
                pressedStyle = styleNames[1];
            }
        }

        // All styles are in the loader, the same object is used in all deployed items that refer to 
        // the same name
        if (defaultStyle == null) {
            k.layout = keyFallback.layout;
        } else {
            k.layout = styleCache.getLayout(defaultStyle);
        }
        if (pressedStyle == null) {
            k.altLayout = keyFallback.altLayout;
        } else {
            k.altLayout = styleCache.getLayout(pressedStyle);
        }

        // Popup style
        String popupStyle = null;
        styleName = ThemeUtils.readStringWithFallback(p, keySection, "POPUP_FG_STYLE", null);
        if (styleName != null) {
            popupStyle = styleName;
            k.popupFgLayout = styleCache.getLayout(popupStyle);
        } else {
            k.popupFgLayout = keyFallback.popupFgLayout;
        }

        String popupLongPressStyle = null;
        styleName = ThemeUtils
                .readStringWithFallback(p, keySection, "POPUP_LONGPRESS_FG_STYLE", null);
        if (styleName != null) {
            popupLongPressStyle = styleName;
            k.longPressFgLayout = styleCache.getLayout(popupLongPressStyle);
        } else {
            k.longPressFgLayout = keyFallback.longPressFgLayout;
        }

        // Labels
        CharSequence label = ThemeUtils.readCharSequence(p, keySection, "LABEL", keyFallback.label);
        // Java's split drops trailing empty strings, so "a," gives one label. "a,A" sets label "a"
        // and longLabel "A". Three or more parts leave both labels as they were.
        String[] labels = label != null ? label.toString().split(",") : new String[0];
        if (labels.length > 0 && labels.length <= 2) {
            k.label = labels[0];
            if (labels.length == 2) {
                k.longLabel = labels[1];
            }
        }

        // Read text from keyFallback
        if (k.label == null) {
            k.text = ThemeUtils.readString(p, keySection, "TEXT", keyFallback.text);
            if (k.text != null) {
                k.label = k.text;
            }
        }

        // Minor label is only read when the foreground style shows it
        if (k.layout.minorLabelVisible) {
            CharSequence minor = ThemeUtils.readCharSequence(p, keySection,
                    "MINOR_LABEL", keyFallback.minorLabel);
            // The same length check as for labels; a missing minor label hits the String[3]
            // placeholder and changes nothing.
            String[] minorLabels = minor != null ? minor.toString().split(",") : new String[3];
            if (minorLabels.length > 0 && minorLabels.length <= 2) {
                k.minorLabel = minorLabels[0];
                if (minorLabels.length == 2) {
                    k.minorLabelLong = minorLabels[1];
                }
            }
        }

        // Take care of background
        Drawable bg = ThemeUtils.readStateDrawableFromOverride(p, keySection, "BG_IMAGES", true);
        if (bg != null) { // read in newly set background
            k.background = bg;
        } else {
            k.background = ThemeUtils.readDrawableWithDefault(p, keySection, keyFallback.background);
        }

        // Copied from the fallback every time; no config setting is read for these two.
        k.shadowStyle = keyFallback.shadowStyle;
        k.extraFlags = keyFallback.extraFlags;

        // Take care of popup
        String trackName = ThemeUtils.readStringWithFallback(p, keySection, "POPUP_BG_STYLE", null);
        if (trackName == null) {
            k.popupBgInfo = keyFallback.popupBgInfo;
            k.altPopupBg = keyFallback.altPopupBg;
        } else {
            // Look up the drawables in the theme registry
            String[] popups = trackName.split(",");
            if (popups != null && popups.length >= 1) {
                k.popupBgInfo = themeLoader.getBackgroundInfo(popups[0]);
                k.altPopupBg = k.popupBgInfo;
                if (popups.length == 2) {
                    k.altPopupBg = themeLoader.getBackgroundInfo(popups[1]);
                }
            }
        }

        // A fresh array of four sizes each time, replacing any sizes cloned from the template.
        k.textSizes = new int[4];

        return k;
    }

    /**
     * Fills in missing codes. For example, code 0, codes null and label "q" gives code 113 and
     * codes {113}. With codes {97,98}, code becomes 97.
     */
    private static void finishKey(KeyInfo k) {
        if (k.code == 0) {
            if (k.codes != null && k.codes.length > 0) {
                k.code = k.codes[0];
            } else {
                // Set key to code of first character of label if there's only 1 character
                if (k.label != null && !TextUtils.isEmpty(k.label) && k.label.length() == 1) {
                    k.code = k.label.charAt(0);
                }
            }
        }

        // If at this point there's no codes let's init it with the given code value
        if (k.codes == null) {
            k.codes = new int[]{k.code};
        }
        // True only for keys with two or more codes when the configured orientation is 5.
        k.multiCode = k.codes.length > 1 && settings.getOrientation() == 5;

        // The default for a key minor label is the key code if the foreground style shows minor labels
        if (k.layout.minorLabelVisible && TextUtils.isEmpty(k.minorLabel)) {
            // Uses the code as a single character. A code still 0 here gives a one-character
            // string holding char 0, which is not empty.
            k.minorLabel = String.valueOf((char) k.code);
        }

        // Remember the space key
        if (k.code == ' ' && k.type != 2) {
            spaceKey = k;
        }
    }

    /**
     * A missing, empty or malformed value returns codesFallback.
     */
    private static int[] getIntArray(IniConfig p, String keySection, String codeName,
            int[] codesFallback) {
        String s = ThemeUtils.readStringWithFallback(p, keySection, codeName, null);
        int[] codes = parseIntArray(s);
        return codes == null ? codesFallback : codes;
    }

    /**
     * Integer.decode accepts decimal, hex with a 0x or # prefix, and octal with a leading 0. For
     * example, "0x41,66" gives {65,66} and "010" gives 8. A single bad token makes the whole
     * result null.
     */
    private static int[] parseIntArray(String decode) {
        if (TextUtils.isEmpty(decode)) {
            return null;
        }
        DelimitedTokenizer tokenizer = new DelimitedTokenizer(decode, ',');
        int[] codes = new int[tokenizer.countTokens()];
        int i = 0;
        while (tokenizer.hasMoreTokens()) {
            try {
                codes[i++] = Integer.decode(tokenizer.nextToken());
            } catch (NumberFormatException e) {
                codes = null;
                break;
            }
        }
        return codes;
    }
}
