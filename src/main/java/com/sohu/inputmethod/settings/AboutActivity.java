/*
 * Shows an about screen with a title bar and the app's version name. onCreate picks a round or
 * regular layout, hides the back icon on round screens, and makes the whole title bar a tap target
 * that finishes the activity. The version comes from the package manager, with a string resource
 * as the fallback.
 */
package com.sohu.inputmethod.settings;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.ime.xiaodianlao.R;
import com.sohu.inputmethod.sogou.Environment;

import unnamed.Dimens;

public class AboutActivity extends Activity implements View.OnClickListener {
    /**
     * Description: 关于
     */

    private RelativeLayout titleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Dimens.isRoundScreen) {
            setContentView(R.layout.activity_about_round);
        } else {
            setContentView(R.layout.activity_about);
        }

        titleLayout = (RelativeLayout) findViewById(R.id.id_about_title);
        TextView titleTextView = (TextView) titleLayout.findViewById(R.id.back_text_view_id);
        titleTextView.setText(R.string.base_about_settings);
        if (Dimens.isRoundScreen) {
            View backImageView = titleLayout.findViewById(R.id.back_image_view_id);
            backImageView.setVisibility(View.GONE);
        }
        // The listener sits on the whole title layout, whose id onClick checks, so tapping
        // anywhere on the bar closes the screen, even on round screens where the back icon is
        // hidden.
        titleLayout.setOnClickListener(this);

        PackageManager packageManager = getPackageManager();
        // 拿不到包信息时显示的默认版本名
        String versionName = getString(R.string.oppo_about_verion_name);
        // If the package lookup throws, versionName keeps the resource default set just above.
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        TextView versionTextView = (TextView) findViewById(R.id.id_version_code);
        versionTextView.setText(String.format(getString(R.string.oppo_about_version), versionName));
        versionTextView.setTypeface(Environment.sBASE_TYPEFACE_ARIAL);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_about_title) {
            finish();
        }
    }
}
