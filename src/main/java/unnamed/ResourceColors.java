package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.evrovan.ime.xiaodianlao.R;

public final class ResourceColors {
    public static int primaryColor;

    public static int accentColor;

    public static int textColor;

    public static int dividerColor;

    public static int backgroundColor;

    static {
        Context context = AppContextHolder.getContext();
        primaryColor = ContextCompat.getColor(context, R.color.privacy_highlight_color);
        accentColor = ContextCompat.getColor(context, R.color.privacy_green_color);
        textColor = ContextCompat.getColor(context, R.color.privacy_text_primary);

        dividerColor = ContextCompat.getColor(context, R.color.privacy_line_color);

        backgroundColor = ContextCompat.getColor(context, R.color.privacy_bg_color);
    }
}
