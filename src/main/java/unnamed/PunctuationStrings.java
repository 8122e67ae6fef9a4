/*
 * Loads two punctuation strings from app resources into static fields. The fields stay null until
 * loadPunctuation runs, and each call overwrites them.
 */
package unnamed;

import android.content.Context;

import com.evrovan.ime.xiaodianlao.R;

public class PunctuationStrings {
    public static String commaCn;
    public static String periodCn;

    public static void loadPunctuation(Context context) {
        commaCn = context.getResources().getString(R.string.comma_cn);
        periodCn = context.getResources().getString(R.string.period_cn);
    }
}
