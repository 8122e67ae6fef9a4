package unnamed;

import android.content.Context;
import android.content.Intent;

import com.sohu.inputmethod.privacy.PrivacyActivity;
import com.sohu.inputmethod.settings.SettingManager;

/**
 * 允许联网之后：还没同意隐私政策时打开隐私页
 */
public class CtaHelperExtend {

    public static void openCtaPage(Context context) {
        if (!SettingManager.getInstance(context).isPrivacyAccepted()) {
            Intent intent = new Intent(context, PrivacyActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
