package com.evrovan.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import unnamed.EmptyHolder;
import unnamed.PermissionHandler;
import unnamed.PermissionUtils;

/**
 * 申请 KEY_PERMISSIONS 中的权限；被拒绝时提示 KEY_PERMISSION_DENIED_HINT 中对应的说明，然后结束。
 */
public class RequestPermissionActivity extends Activity {
    private PermissionHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new PermissionHandler(this, new EmptyHolder());
        String[] denied = PermissionUtils.filterDenied(this, getIntent().getStringArrayExtra("KEY_PERMISSIONS"));
        if (denied != null && denied.length == 0) {
            finish();
            return;
        }
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String[] requested = getIntent().getStringArrayExtra("KEY_PERMISSIONS");
        String[] hints = getIntent().getStringArrayExtra("KEY_PERMISSION_DENIED_HINT");
        int granted = PermissionUtils.handleResult(permissions, grantResults);
        for (int i = 0; requested != null && hints != null && i < requested.length && i < hints.length; i++) {
            int bit = PermissionUtils.getPermissionBit(requested[i]);
            if (bit != -1 && !PermissionUtils.hasFlag(granted, bit) && !TextUtils.isEmpty(hints[i])) {
                Toast.makeText(this, hints[i], Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
