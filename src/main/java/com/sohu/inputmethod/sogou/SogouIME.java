package com.sohu.inputmethod.sogou;

import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;

import unnamed.ExpressionIconInfo;

public final class SogouIME extends InputMethodService {
    public static final SogouIME instance = null;
    public static boolean keyboardVisible = false;
	public static boolean isFloating = false;
    public static boolean isInputActive = false;
    public static boolean isNumericInput = false;
    public ExpressionIconInfo findSuggestion(final CharSequence code) {
        return null;
    }

    public static boolean isCandidateEnabled() {
        return false;
    }

    public static boolean isNightMode() {
        return false;
    }

    public static Drawable getIconDrawable(final CharSequence code) {
        return null;
    }

    public static void resetState() {
    }
}
