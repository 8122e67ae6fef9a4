/*
 * Builds text styles per font name and keeps them in a map, so later lookups return the same
 * instance. Each style starts as a clone of the shared default, then keyboard preferences are
 * applied, then the current theme config. getStyle needs an instance that has been constructed and
 * not yet released.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.HashMap;

class IconCache {

  private HashMap<String, TextStyle> cache;
  /**
   * Static, so constructing any instance replaces it and releasing any instance clears it for
   * every caller of getDefaultStyle.
   */
  private static TextStyle defaultStyle;

  public IconCache() {
    cache = new HashMap<String, TextStyle>();
    defaultStyle = createDefaultStyle();
  }

  public void release() {
    cache.clear();
    cache = null;
    defaultStyle = null;
  }

  public static TextStyle getDefaultStyle() {
    return defaultStyle;
  }

  private static TextStyle createDefaultStyle() {
    TextStyle ts = new TextStyle();
    ts.fontName = null;
    // Truncated toward zero, so with Dimens.d = 1080 the size is 60 (from 60.048).
    ts.size = (int) (0.0556 * Dimens.d);
    ts.color = 0xffffffff;
    ts.shadowColor = 0xffffffff;
    ts.typeface = Typeface.DEFAULT;
    ts.align = Paint.Align.CENTER;
    ts.bold = false;
    return ts;
  }

  // Builds the style from the defaults, then the keyboard preferences, then the current theme config.
  final TextStyle getStyle(String fontName) {
    TextStyle ts = cache.get(fontName);
    if (ts == null) {
      TextStyle def = defaultStyle;
      ts = (TextStyle) def.clone();
      ts.fontName = fontName;
      ts = applyStyle(ts, def, fontName, KeyboardFactory.preferences);
      // This pass runs second and reads with the style's current values as fallbacks, so theme
      // entries override preferences.
      ts = applyStyle(ts, fontName);
      cache.put(fontName, ts);
    }
    return ts;
  }

  private final TextStyle applyStyle(
    TextStyle ts,
    TextStyle def,
    String label,
    IniConfig preferences) {
    ts.size = ThemeUtils.readScaledIntDouble(
      preferences,
      label,
      "TEXT_SIZE",
      Dimens.d,
      def.size);
    ts.color = ThemeUtils.readInt(
      preferences, label, "TEXT_COLOR", def.color);
    // When no pressed color is set, the text color just resolved is used, not the default shadow
    // color.
    ts.shadowColor = ThemeUtils.readInt(
      preferences, label, "TEXT_COLOR_PRESSED", ts.color);
    ts.align = ThemeUtils.readAlign(
      preferences, label, "ALIGN", def.align);
    ts.typeface = ThemeUtils.readTypeface(
      preferences, label, "TYPEFACE", def.typeface);
    // Falls back to false here, while the theme pass keeps the existing value.
    ts.bold = ThemeUtils.readBoolean(
      preferences, label, "BOLD", false);
    return ts;
  }

  private final TextStyle applyStyle(TextStyle ts, String label) {
    IniConfig preferences = ThemeUtils.getCurrentConfig();
    // With no theme config, the style built from preferences is returned unchanged.
    if (preferences == null) {
      return ts;
    }
    ts.size = ThemeUtils.readScaledIntDouble(
      preferences,
      label,
      "TEXT_SIZE",
      Dimens.d,
      ts.size);
    ts.color = ThemeUtils.readInt(
      preferences, label, "TEXT_COLOR", ts.color);
    ts.shadowColor = ThemeUtils.readInt(
      preferences, label, "TEXT_COLOR_PRESSED", ts.color);
    ts.align = ThemeUtils.readAlign(
      preferences, label, "ALIGN", ts.align);
    ts.typeface = ThemeUtils.readTypeface(
      preferences, label, "TYPEFACE", ts.typeface);
    ts.bold = ThemeUtils.readBoolean(
      preferences, label, "BOLD", ts.bold);
    return ts;
  }

}
