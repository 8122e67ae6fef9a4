/*
 * Base layout for voice-input views, generic over the connector type given to
 * setFunctionSelectConnecter. All three constructors funnel into the three-argument one. It sets
 * type to -1, reads screen density, the dark-keyboard preference and whether voice input is
 * enabled, and creates a default session config that setExtraConfigInfo can later replace.
 * Subclasses call checkPrivacyAccepted and checkRecordPermission before recording; each opens a
 * prompt activity and returns false when its check fails. The onVoice* hooks are empty so
 * subclasses override only what they need.
 */
package com.sohu.inputmethod.voiceinput.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.evrovan.ime.xiaodianlao.R;
import com.sohu.inputmethod.privacy.PrivacyActivity;
import com.sohu.inputmethod.settings.SettingManager;

import unnamed.FunctionSelectConnecter;
import unnamed.KeyboardConfig;
import unnamed.VoiceResultCallback;
import unnamed.VoiceSessionConfig;

abstract public class BaseVoiceView<E extends FunctionSelectConnecter> extends RelativeLayout {

    /**
     * Static, so every instance shares it. initConfig only ever lowers it to 0.7, so once one view
     * is built at a density below 2 the value stays 0.7 for all later views.
     */
    public static float fontScaleFactor = 0.8f;
	/** 输入控制器 */
	protected VoiceResultCallback resultCommitter;
    public Context context;
	protected VoiceSessionConfig extraConfigInfo;
	protected float scale;

	protected boolean darkKeyboardMode;
	/** 功能与输入键盘间的链接器 */
	protected E functionSelectConnecter;
	private int type;
	private int defaultType;
	protected boolean voiceNetworkOk;
	
	public BaseVoiceView(Context context) {
		this(context, null);
	}

	public BaseVoiceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BaseVoiceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
    	defaultType = -1;  
    	type = defaultType;
		this.context = context;
		initConfig();
	}

	private void initConfig() {
		scale = getContext().getResources().getDisplayMetrics().density;
		this.darkKeyboardMode = SettingManager.getInstance(getContext()).getBoolean(getContext().getString(R.string.pref_dark_keyboard_mode_enable), false);
		voiceNetworkOk = KeyboardConfig.getInstance().isVoiceEnabled();
		// Example: density 1.5 sets 0.7, while density 3.0 leaves the shared value unchanged.
		if (this.scale < 2.0f) {
			fontScaleFactor = 0.7f;
		}
		extraConfigInfo = new VoiceSessionConfig();
	}

	@Override
    public Resources getResources() {
        final Resources r = super.getResources();
        final Configuration c = r.getConfiguration();
        final DisplayMetrics m = r.getDisplayMetrics();

        if (r != null && c.fontScale != 1.0f) 
        {
            c.fontScale = 1.0f;
            r.updateConfiguration(c, m);
        }
        return r;
    }
	
    public boolean checkRecordPermission() {
        // Before Android 6.0 the microphone permission is granted at install time, so this returns
        // true without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermission = context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
            if (!hasPermission) {
                Intent dialogIntent = new Intent(context, VoiceRequestPermissionActivity.class);
                // NEW_TASK is required when starting an activity from a context that is not an
                // Activity.
                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(dialogIntent);
                return false;
            }
        }
        return true;
    }

	public void setType(int type) {
		this.type = type;
	}
	
	public void setExtraConfigInfo(VoiceSessionConfig config) {
		extraConfigInfo = config;
	}

	public void setVoiceResultCommitter(VoiceResultCallback committer) {
		resultCommitter = committer;
	}

	/**
	 * 设置功能与输入键盘间的链接器
	 * 
	 * @param functionSelectConnecter
	 *            功能与输入键盘间的链接器
	 */
	public void setFunctionSelectConnecter(E functionSelectConnecter) {
		this.functionSelectConnecter = functionSelectConnecter;
	}

	/**
	 * 清除功能与输入键盘间的链接器
	 */
	public void clearFunctionSelectConnecter() {
		functionSelectConnecter = null;
	}
	
	public boolean checkPrivacyAccepted() {
		// Same pattern as checkRecordPermission: opens the privacy screen and returns false so the
		// caller abandons the start.
		boolean isPrivacyAccepted = SettingManager.getInstance(context).isPrivacyAccepted();
		if (!isPrivacyAccepted) {
			Intent i = new Intent(context, PrivacyActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			return false;
		}
		return true;
	}

	public void onVoiceStart() {
	}

	public void onVoiceStop() {
	}

	public void onVoiceCancel(){		
	}

	public void onVoiceDestroy() {
	}
}
