package unnamed;

import android.content.Context;

public final class PrivacyConstants {
    public static int primaryColor;

    public static int accentColor;

    public static int textColor;

    public static int dividerColor;

    public static int backgroundColor;

    static {
        Context context = AppContextProvider.application();
        primaryColor = DrawableUtils.getColor(context, R.color.privacy_highlight_color);
        accentColor = DrawableUtils.getColor(context, R.color.privacy_green_color);
        textColor = DrawableUtils.getColor(context, R.color.privacy_text_primary);

        dividerColor = DrawableUtils.getColor(context, R.color.privacy_line_color);

        backgroundColor = DrawableUtils.getColor(context, R.color.privacy_bg_color);
    }
}
