/*
 * Shows one of two policy documents chosen by the USER_CONTRACT_TYPE extra: 1 selects the privacy
 * statement, and any other value selects the user contract. onCreate picks a round or regular
 * layout, sets the matching title and privacyUrl, wires the back icon to finish, and then starts a
 * BlurRunnable on a new thread. The static getters hand qrCodeView and privacyUrl to code outside
 * the class.
 */
package com.sohu.inputmethod.privacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.ime.xiaodianlao.R;

import unnamed.Dimens;
import unnamed.BlurRunnable;

public class HtmlActivity extends Activity implements View.OnClickListener {

    /**
     * Description: 二维码显示布局
     */

    private ImageView qrCodeView;
    private TextView qrDescripView;
    private RelativeLayout titleLayout;
    private String privacyUrl;

    /**
     * Static bridges let code outside this class read the private qrCodeView and privacyUrl
     * fields.
     */
    public static ImageView getQrCodeView(HtmlActivity activity) {
        return activity.qrCodeView;
    }

    public static String getPrivacyUrl(HtmlActivity activity) {
        return activity.privacyUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Dimens.isRoundScreen) {
            setContentView(R.layout.html_activity_round);
        } else {
            setContentView(R.layout.html_activity);
        }
        qrCodeView = (ImageView) findViewById(R.id.iv_qr_code);
        qrDescripView = (TextView) findViewById(R.id.tv_qr_descrip);

        titleLayout = (RelativeLayout) findViewById(R.id.tv_privacy_title);
        // On round screens the back icon is hidden, so the click listener set on it below cannot
        // fire there.
        if (Dimens.isRoundScreen) {
            View backImageView = titleLayout.findViewById(R.id.back_image_view_id);
            backImageView.setVisibility(View.GONE);
        }

        final Intent intent = getIntent();
        // A missing extra defaults to 1, so an intent without a type opens the privacy statement.
        final int contractType = intent.getIntExtra("USER_CONTRACT_TYPE", 1);
        if (contractType == 1) {
            privacyUrl = "https://policy.example/rule/preview/6e420ad3-35b9-4d9e-92d9-470d6651417e";
            TextView titleTextView = (TextView) titleLayout.findViewById(R.id.back_text_view_id);
            titleTextView.setText(getResources().getString(R.string.base_privacy_statement_title));
        } else {
            privacyUrl = "https://policy.example/rule/preview/7f2f2873-9d89-4a7b-8eec-9c30d94ae56e";
            TextView titleTextView = (TextView) titleLayout.findViewById(R.id.back_text_view_id);
            titleTextView.setText(getResources().getString(R.string.base_user_contract_title));
        }
        titleLayout.findViewById(R.id.back_image_view_id).setOnClickListener(this);
        // Started last, so the runnable is created after the layout, qrCodeView and privacyUrl are
        // all set.
        new Thread(new BlurRunnable(this)).start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_image_view_id) {
            finish();
        }
    }
}
