/*
 * A placeholder view that measures itself to the full screen size from Dimens and forwards every
 * touch event to the keyboard parent from ImeViewManager, falling back to normal View handling
 * when that parent is null.
 */
package com.sohu.inputmethod.sogou.ime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import unnamed.Dimens;
import unnamed.ImeViewManager;

/**
 * 空的View，触摸事件转发给键盘容器
 */
public class ImeEmptyView extends View {

    public ImeEmptyView(Context context) {
        this(context, null);
    }

    public ImeEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImeEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the measured size from super, ignoring the specs the parent passed in.
        setMeasuredDimension(Dimens.screenWidth, Dimens.screenHeight);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        ViewGroup parent = ImeViewManager.getInstance().getKeyboardParent();
        return parent != null ? parent.dispatchTouchEvent(event) : super.dispatchTouchEvent(event);
    }
}
