/*
 * A plain View used as the voice button: each constructor stores the Context and installs a
 * PermissionClickListener built from this view as its click handler. The
 * OnClickVoiceButtonListener set from outside is only stored here, and the static getters expose
 * it and the Context.
 */
package com.sohu.inputmethod.voiceinput.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import unnamed.OnClickVoiceButtonListener;
import unnamed.PermissionClickListener;

public class VoiceButton extends View {

    private Context context;
    private OnClickVoiceButtonListener listener;

    public static Context getButtonContext(VoiceButton button) {
        return button.context;
    }

    public static OnClickVoiceButtonListener getVoiceButtonListener(VoiceButton button) {
        return button.listener;
    }

    /**
     * TargetApi only silences lint for this constructor and adds no runtime check.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VoiceButton(Context ctx) {
        super(ctx);
        init(ctx);
    }

    public VoiceButton(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        init(ctx);
    }

    public VoiceButton(Context ctx, AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
        init(ctx);
    }

    private void init(Context ctx) {
        context = ctx;
        setOnClickListener(new PermissionClickListener(this));
    }

    public void setOnClickVoiceButtonListener(OnClickVoiceButtonListener l) {
        listener = l;
    }

}
