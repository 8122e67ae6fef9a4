/*
 * Shows an about screen and fills in the version name from SettingManager, prefixed with "V". The
 * layout's own text stays when the version is null or empty.
 */
package com.sohu.inputmethod.sogou;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.evrovan.ime.xiaodianlao.R;
import com.sohu.inputmethod.settings.SettingManager;

public class SogouImeWearAbout extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wear_about);

		String version = SettingManager.getInstance(this).getVersionName();
		if (!TextUtils.isEmpty(version)) {
			((TextView)findViewById(R.id.sogouinput_version)).setText("V" + version);
		}
	}

}
