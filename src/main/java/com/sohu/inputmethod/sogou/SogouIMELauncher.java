/*
 * Shows a launcher screen whose content depends on whether this input method is enabled and
 * whether it is the default. Each resume re-runs that check and swaps between an activation guide
 * and a settings panel. The static accessors take the activity as an argument and expose its
 * handler and its tap and retry counters to helper classes. A long rightward swipe anywhere on the
 * window finishes the activity.
 */
package com.sohu.inputmethod.sogou;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.ime.xiaodianlao.R;
import com.sohu.inputmethod.settings.SettingManager;

import unnamed.EnableImeClickListener;
import unnamed.LauncherHandler;
import unnamed.PickerClickListener;

public class SogouIMELauncher extends Activity {

	private Handler handler;

	private int tapCount = 0;
	private int retryCount = 0;
	private int downX;
	private int downY;

	/**
	 * Static accessors read or change the instance passed in, so callers without a reference to
	 * `this` can share the counters. The set and increment variants return the new value.
	 */
	public static int getTapCount(SogouIMELauncher launcher) {
		return launcher.tapCount;
	}

	public static int setTapCount(SogouIMELauncher launcher, int count) {
		launcher.tapCount = count;
		return count;
	}

	public static Handler getHandler(SogouIMELauncher launcher) {
		return launcher.handler;
	}

	public static void refreshLayoutState(SogouIMELauncher launcher) {
		launcher.updateLayoutState();
	}

	public static int incrementTapCount(SogouIMELauncher launcher) {
		return ++launcher.tapCount;
	}

	public static int setRetryCount(SogouIMELauncher launcher, int count) {
		launcher.retryCount = count;
		return count;
	}

	public static int getRetryCount(SogouIMELauncher launcher) {
		return launcher.retryCount;
	}

	public static int incrementRetryCount(SogouIMELauncher launcher) {
		return ++launcher.retryCount;
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_launcher);
		// The handler is created once per activity instance and is handed out through getHandler.
		handler = new LauncherHandler(this, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-checking on every resume lets the layout pick up enable or default changes made while
		// the activity was in the background.
		updateLayoutState();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void updateLayoutState() {
		boolean enabled = Environment.isCurrentInputMethodEnabled(this.getApplicationContext());
		boolean isDefault = Environment.checkDefault(this.getApplicationContext());
		View imeActivate = findViewById(R.id.ime_activate_layout);
		View imeSetting = findViewById(R.id.ime_setting_layout);

		// The settings panel is shown only when both checks pass. Otherwise the activation guide
		// is shown.
		if (enabled && isDefault) {
			imeActivate.setVisibility(View.GONE);
			imeSetting.setVisibility(View.VISIBLE);
			final String version = SettingManager.getInstance(this).getVersionName();
			// TextUtils.isEmpty also treats null as empty, so the default text stays in that case.
			// A version of "2.1" is displayed as "V2.1".
			if (!TextUtils.isEmpty(version)) {
				((TextView)imeSetting.findViewById(R.id.sogouinput_version_name)).setText("V" + version);
			}
		} else {
			imeActivate.setVisibility(View.VISIBLE);
			imeSetting.setVisibility(View.GONE);

			TextView textView = (TextView) findViewById(R.id.launcher_textView);
			EditText view = (EditText) findViewById(R.id.launcher_editText);

			textView.setVisibility(View.VISIBLE);
			view.setVisibility(View.GONE);

			// The outer branch means at least one check failed. So when enabled is true here,
			// isDefault must be false, and the else-if test always passes.
			if (!enabled) {
				textView.setText(R.string.guide_check_sogou);
				textView.setOnClickListener(new EnableImeClickListener(this));
			} else if (!isDefault) {
				textView.setText("设置为默认输入法");
				textView.setOnClickListener(new PickerClickListener(this));
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch(ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN: {
				// This stores the down position so that ACTION_UP can measure how far the finger
				// travelled.
				downX = (int) ev.getX();
				downY = (int) ev.getY();
			}
			break;
			case MotionEvent.ACTION_UP: {
				final int curX = (int) ev.getX();
				final int curY = (int) ev.getY();
				final int dx = curX - downX;
				final int dy = curY - downY;

				final Resources resources = getResources();
				final DisplayMetrics dm = resources.getDisplayMetrics();
				final int screenWidth = dm.widthPixels;
				final int screenHeight = dm.heightPixels;

				// dx is signed, so only rightward movement counts. On a 400x800 screen, dx must
				// exceed 200 and |dy| must stay below 200.
				if (dx > screenWidth / 2 && Math.abs(dy) < screenHeight / 4) {
					finish();
					// The UP event is not passed to super, so no view receives it after the swipe
					// closes the activity.
					return false;
				}
			}
			break;
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
