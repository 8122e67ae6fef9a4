/*
 * Process-wide singleton that builds the privacy notice text with two tappable ranges. getInstance
 * creates it once under double-checked locking and keeps the application context. buildPrivacyText
 * wraps the string resource in a SpannableString carrying two PrivacyClickableSpan objects in the
 * text color.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;

import com.evrovan.ime.xiaodianlao.R;

/**
 * 隐私文字提供器
 *
 */
public class PrivacyTextProvider {
    /**
     * 上下文
     */
    private Context context;

    /**
     * 单例模式
     */
    private static volatile PrivacyTextProvider INSTANCE;

    /**
     * 私有化隐私文字提供器
     *
     * @param context 上下文
     */
    private PrivacyTextProvider(Context context) {
        this.context = context;
    }

    /**
     * 隐私文字提供器
     *
     * @param context 上下文
     * @return 隐私文字提供器
     */
    public static PrivacyTextProvider getInstance(Context context) {
        // volatile plus the second null check inside the lock yield a single instance; later calls
        // ignore their context argument.
        if (INSTANCE == null) {
            synchronized (PrivacyTextProvider.class) {
                if (INSTANCE == null) {
                    // Keeping the application context avoids holding on to an Activity.
                    INSTANCE = new PrivacyTextProvider(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 生成隐私文字
     *
     * @return 隐私文字
     */
    public SpannableString buildPrivacyText() {
        String _agreements = context.getResources().getString(R.string.oppo_privacy_title_content);
        SpannableString _spannableString = new SpannableString(_agreements);
        // Fixed ranges: characters [94, 100) open type 2 and [101, 107) open type 1. The resource
        // string must be at least 107 characters long or setSpan throws IndexOutOfBoundsException,
        // and the ranges depend on the wording of each locale.
        _spannableString
                .setSpan(new PrivacyClickableSpan(context, ResourceColors.textColor, 2), 94, 100,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        _spannableString
                .setSpan(new PrivacyClickableSpan(context, ResourceColors.textColor, 1), 101,
                        107, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return _spannableString;
    }
}
