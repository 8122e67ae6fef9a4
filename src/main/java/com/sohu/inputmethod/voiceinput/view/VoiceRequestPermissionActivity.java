package com.sohu.inputmethod.voiceinput.view;

import android.Manifest;
import android.os.Bundle;

import com.evrovan.ime.xiaodianlao.R;
import com.evrovan.view.RequestPermissionActivity;

/**
 * 语音输入的录音权限申请：申请 RECORD_AUDIO，被拒绝时提示 voice_granted_fail
 */
public class VoiceRequestPermissionActivity extends RequestPermissionActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getStringArrayExtra("KEY_PERMISSIONS") == null) {
            getIntent().putExtra("KEY_PERMISSIONS", new String[]{Manifest.permission.RECORD_AUDIO});
            getIntent().putExtra("KEY_PERMISSION_DENIED_HINT", new String[]{getString(R.string.voice_granted_fail)});
        }
        super.onCreate(savedInstanceState);
    }
}
