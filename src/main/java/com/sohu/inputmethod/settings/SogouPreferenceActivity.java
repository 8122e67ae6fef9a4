package com.sohu.inputmethod.settings;

import android.preference.PreferenceActivity;

/**
 * 设置页的基类
 */
@SuppressWarnings("deprecation")
public class SogouPreferenceActivity extends PreferenceActivity {
}
