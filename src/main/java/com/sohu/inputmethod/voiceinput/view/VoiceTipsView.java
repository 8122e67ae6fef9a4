/*
 * Text view for voice tips. Only the single-argument constructor installs a TipsClickListener, so
 * the attribute constructor sets no click listener.
 */
package com.sohu.inputmethod.voiceinput.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.TipsClickListener;

public class VoiceTipsView extends AppCompatTextView {

    public VoiceTipsView(Context context) {
        super(context);
        setOnClickListener(new TipsClickListener(this));
    }

    public VoiceTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
