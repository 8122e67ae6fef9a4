/*
 * Builds keys from named sections of the theme preferences and caches them by name. A default key
 * is built once from the "Key" section: background, suggestion drawables, foreground and popup
 * styles, sounds and foreground images. getKeyInfo clones that default and lets KeyboardFactory
 * apply the named section over it. Because the field initializer builds the default,
 * KeyboardFactory's preferences, styleCache and themeLoader must be ready before this cache is
 * constructed.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.util.HashMap;

class KeyInfoCache {
	private HashMap<String, KeyInfo> keyCache = new HashMap<String, KeyInfo>();
	/**
	 * Built at construction time, so the theme must already be loaded.
	 */
	KeyInfo defaultKeyInfo = createDefaultKeyInfo();

	public KeyInfoCache() {
	}

	/**
	 * Returns the cached key when there is one. Otherwise it builds a key only if the preferences
	 * contain a section with that name, and returns null if not. Modifier keys are never cached,
	 * so each lookup of one yields a fresh clone.
	 */
	public KeyInfo getKeyInfo(String key) {
		KeyInfo keyinfo = keyCache.get(key);
		if (keyinfo == null && KeyboardFactory.preferences.hasSection(key))
			keyinfo = cloneKey(key, defaultKeyInfo);
		return keyinfo;
	}

	public void clear() {
		keyCache.clear();
		keyCache = null;
		defaultKeyInfo = null;
	}

	private static KeyInfo createDefaultKeyInfo() {
		KeyInfo keyinfo = new KeyInfo();
		keyinfo.keyName = "Key";
		// With these flags at -1, isFirstState, isSecondState and isZeroState are all false for
		// the default key.
		keyinfo.shiftFlag = -1;
		keyinfo.longFlag = -1;
		keyinfo.tapFlag = -1;
		keyinfo.type = -1;
		keyinfo.fgFlag = 0;
		keyinfo.shiftStyle = -1;
		keyinfo.holdable = false;
		keyinfo.repeating = false;
		// The override source is read first; the base theme reading is the fallback.
		keyinfo.background = ThemeUtils.readStateDrawableFromOverride(
				KeyboardFactory.preferences, "Key", "BG_IMAGES", true);
		if (keyinfo.background == null)
			keyinfo.background = ThemeUtils.readBgImage(
					KeyboardFactory.preferences, "Key");
		keyinfo.unsuggestedIcon = ThemeUtils.readStateDrawableFromOverride(
				KeyboardFactory.preferences, "Key", "UNSUGGESTED_DA", true);
		if (keyinfo.unsuggestedIcon == null)
			keyinfo.unsuggestedIcon = ThemeUtils.readStateDrawable(
					KeyboardFactory.preferences, "Key", "UNSUGGESTED_DA");
		if (keyinfo.unsuggestedIcon != null)
			keyinfo.unsuggestedIcon.setState(ViewStateSets.enabled);

		// The array holds one slot per SuggestLevel other than NONE (3 slots), read from
		// SUGGESTED_DA1, SUGGESTED_DA2 and SUGGESTED_DA3.
		if (keyinfo.suggestedDrawables == null)
			keyinfo.suggestedDrawables = new Drawable[SuggestLevel.values().length - 1];
		for (int i = 0; i < keyinfo.suggestedDrawables.length; i++) {
			keyinfo.suggestedDrawables[i] = ThemeUtils
					.readStateDrawableFromOverride(KeyboardFactory.preferences,
							"Key", "SUGGESTED_DA" + String.valueOf(i + 1), true);
			if (keyinfo.suggestedDrawables[i] == null)
				keyinfo.suggestedDrawables[i] = ThemeUtils.readStateDrawable(
						KeyboardFactory.preferences, "Key", "SUGGESTED_DA"
								+ String.valueOf(i + 1));
			// All or nothing: if any level is missing, the whole array is dropped, including
			// levels already loaded.
			if (keyinfo.suggestedDrawables[i] == null) {
				keyinfo.suggestedDrawables = null;
				break;
			}
			keyinfo.suggestedDrawables[i].setState(ViewStateSets.enabled);
		}
		String s = ThemeUtils.readStringWithFallback(
				KeyboardFactory.preferences, "Key", "FG_STYLE", "FGStyle");
		if (s != null)
			keyinfo.layout = KeyboardFactory.styleCache.getLayout(s);
		s = ThemeUtils.readStringWithFallback(KeyboardFactory.preferences,
				"Key", "POPUP_BG_STYLE", null);
		// A comma list. "a,b" sets popupBgInfo to a and altPopupBg to b. "a" sets both to a. Three
		// or more names also set both to the first, because the second is used only when there are
		// exactly two.
		if (s != null) {
			String as[] = s.split(",");
			if (as != null && as.length >= 1) {
				keyinfo.altPopupBg = keyinfo.popupBgInfo = KeyboardFactory.themeLoader
						.getBackgroundInfo(as[0]);
				if (as.length == 2)
					keyinfo.altPopupBg = KeyboardFactory.themeLoader
							.getBackgroundInfo(as[1]);
			}
		}
		s = ThemeUtils.readStringWithFallback(KeyboardFactory.preferences,
				"Key", "POPUP_FG_STYLE", "FGStyle");
		if (s != null)
			keyinfo.popupFgLayout = KeyboardFactory.styleCache.getLayout(s);
		s = ThemeUtils.readStringWithFallback(KeyboardFactory.preferences,
				"Key", "POPUP_LONGPRESS_FG_STYLE", "FGStyle");
		if (s != null)
			keyinfo.longPressFgLayout = KeyboardFactory.styleCache.getLayout(s);
		KeyboardFactory.applySounds(keyinfo, "Key");
		KeyboardFactory.applyForegroundImages(keyinfo, "Key");
		return keyinfo;
	}

	/**
	 * The clone shares references with the default before applyKeyDefinition overlays the named
	 * section, with the default passed as the second argument. Modifier results are returned but
	 * not stored.
	 */
	private KeyInfo cloneKey(String key, KeyInfo keyinfo) {
		KeyInfo keyinfo1 = (KeyInfo) keyinfo.clone();
		KeyboardFactory.applyKeyDefinition(keyinfo1, keyinfo, key,
				KeyboardFactory.preferences, false);
		if (!keyinfo1.modifier)
			keyCache.put(key, keyinfo1);
		return keyinfo1;
	}

}
