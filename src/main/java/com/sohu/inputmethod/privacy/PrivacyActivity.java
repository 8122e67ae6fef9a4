/*
 * Hosts the privacy consent dialog on top of a plain layout. Once the window gains focus, and
 * while the static dialogShown flag is false, message 1 goes to a PrivacyHandler. The static
 * callBuildAndShowDialog lets outside code trigger the lazy dialog build. Agreeing and quitting
 * both finish the activity and record that the dialog was shown, but only agreeing also stores
 * consent and runs PrivacyAgreedAction.
 */
package com.sohu.inputmethod.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.evrovan.ime.xiaodianlao.R;
import com.sohu.inputmethod.settings.SettingManager;

import unnamed.PrivacyAgreedAction;
import unnamed.PrivacyHandler;
import unnamed.PrivacyTextProvider;
import unnamed.PrivacyDialog;

@SuppressWarnings("all")
public class PrivacyActivity extends Activity{

    private Handler handler = new PrivacyHandler(this);

    private static boolean dialogShown = false;

    private PrivacyDialog privacyDialog;

    public static void callBuildAndShowDialog(PrivacyActivity activity) {
        activity.buildAndShowDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_activity);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Waiting for focus means the activity window is attached, and the dialog window needs
        // that window's token.
        if (hasFocus && !dialogShown) {
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onDestroy() {
        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
            privacyDialog = null;
        }
        if (handler != null) {
            // Passing null removes every pending message and callback, so none reaches the handler
            // after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    private void buildAndShowDialog() {

        // The dialog is built only once per activity, and later calls just show it again if it is
        // hidden.
        if (privacyDialog == null) {
            privacyDialog = new PrivacyDialog(getApplicationContext());
            privacyDialog.setContentText(PrivacyTextProvider.getInstance(getApplicationContext()).buildPrivacyText());
            privacyDialog.makeLinksClickable();
            // Not cancelable, so back presses and outside taps cannot close it; only the two
            // buttons can.
            privacyDialog.setCancelable(false);
            privacyDialog.setPositiveButtonText(R.string.base_privacy_agree);
            privacyDialog.setNegativeButtonText(R.string.base_privacy_quit);
            configureDialogWindow(privacyDialog, true);

            privacyDialog.setPositiveClickListener((v) -> onAgreeClicked(v));
            privacyDialog.setNegativeClickListener((v) -> onQuitClicked(v));
        }

        if (!privacyDialog.isShowing()) {
            privacyDialog.show();
        }
    }

    private void onAgreeClicked(View v) {
        finish(); // 退出当前的页面
        SettingManager.getInstance(getApplicationContext()).setPrivacyDialogShown();
        SettingManager.getInstance(getApplicationContext()).setPrivacyAgreed(true);
        PrivacyAgreedAction.onAgreed(getApplicationContext());
    }

    /**
     * Quitting records the dialog as shown but leaves the agreed flag untouched.
     */
    private void onQuitClicked(View v) {
        finish();
        SettingManager.getInstance(getApplicationContext()).setPrivacyDialogShown();
    }


    private void configureDialogWindow(Dialog dialog, boolean fullscreen) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        // A sub-panel window needs a parent token, and borrowing the activity's decor token ties
        // the dialog, which is built on the application context, to this activity's window.
        params.token = getWindow().getDecorView().getWindowToken();
        if (fullscreen) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER_VERTICAL;

        }
        window.setAttributes(params);
        // Not focusable, so the dialog window does not take key input focus from the window
        // beneath it.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

}
