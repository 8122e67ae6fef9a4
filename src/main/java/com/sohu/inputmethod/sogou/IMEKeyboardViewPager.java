/*
 * Provides a keyboard-page ViewPager that is sized to its tallest child and decides when a
 * sideways swipe takes over from key presses. Interception gives way to the shared input view when
 * its keyboard is active or when a touch starts on the candidates or back area, and it ignores
 * moves under a roughly 6 dp slop. When the pager does intercept while dragging, it sends -5 once
 * per gesture to the native input instance and resets the composing text. Scroll state comes from
 * a listener added in the constructor, and onAction and onRefresh add and remove a page-change
 * observer.
 */
package com.sohu.inputmethod.sogou;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.evrovan.inputview.SogouInputView;
import com.sohu.inputmethod.sogou.ime.jni.BaseJNIInterface;

import unnamed.Dimens;
import unnamed.InputModeHelper;
import unnamed.KeyboardPageChangeListener;
import unnamed.KeyboardPagerHandler;
import unnamed.Logger;
import unnamed.ActionListener;
import unnamed.RefreshListener;

public class IMEKeyboardViewPager extends ViewPager implements
        RefreshListener, ActionListener {
    private final static String TAG = IMEKeyboardViewPager.class
            .getSimpleName();
    /**
     * Converts 6 dp to pixels; for example, a dpi of 320 gives 320 * 6 / 160 = 12 px.
     */
    private final int touchSlop = (int) (Dimens.dpi * 6.0F / 160.0F);

    public static KeyboardPagerHandler getGestureHelper(IMEKeyboardViewPager viewPager) {
        return viewPager.gestureHelper;
    }


    private final KeyboardPagerHandler gestureHelper;

    public IMEKeyboardViewPager(Context context) {
        super(context);
        setBackgroundColor(0);
        gestureHelper = new KeyboardPagerHandler(this, null);
        // ViewPager 不公开滚动状态，由这个监听记下
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
            }
        });
    }

    private int scrollState = SCROLL_STATE_IDLE;

    private int getScrollState() {
        return scrollState;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        // Each child is measured with an unspecified height to get its natural size; with heights
        // of 200 and 240 the pager is forced to exactly 240, and with no children to 0.
        for (int i = 0; i < getChildCount(); ++i) {
            final View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height) height = h;
        }
        heightMeasureSpec =
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int downX;
    private boolean deleteSent = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        int action = ev.getActionMasked();
        Logger.debug(TAG, "action: " + action);

        SogouInputView mLayoutManager = SogouInputView.getInstance();
        // While the keyboard is active, the pager never intercepts, so keys receive every touch.
        if (mLayoutManager != null && mLayoutManager.isKeyboardActive()) {
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // This is reset on each down so that at most one -5 is sent per gesture.
                deleteSent = false;
                downX = (int) ev.getX();
                if (mLayoutManager != null) {
                    int x = (int) ev.getRawX();
                    int y = (int) ev.getRawY();
                    // Screen coordinates from getRawX and getRawY are passed to the area checks,
                    // and touches that start on the candidates or back area are not claimed at
                    // down.
                    if (mLayoutManager.isInsideCandidates(x, y)) {
                        return false;
                    } else if (mLayoutManager.isInsideBackView(x, y)) {
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance from the down point counts; below the slop the method
                // returns without calling super, so small or vertical moves never start paging.
                int slop = Math.abs((int) ev.getX() - downX);
                if (slop < touchSlop) {
                    return false;
                }
        }

        boolean result = super.onInterceptTouchEvent(ev);

        if (result) {
            if (getScrollState() == SCROLL_STATE_DRAGGING) {
                BaseJNIInterface instance = BaseJNIInterface.getInstance();
                if (!deleteSent && SogouKeyboardView.animationEnabled && instance != null) {
                    // This is sent only once per gesture and only when animation is enabled and a
                    // native instance exists, and the composing text is cleared right after.
                    instance.handleInput(-5, 0, 0);
                    InputModeHelper.getComposingText().reset();
                    deleteSent = true;
                }
            }
        }

        return result;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private OnPageChangeListener observer;

    @Override
    public void onAction() {
        // Each call replaces observer with a new listener, so calling twice without onRefresh in
        // between leaves the earlier listener attached and no longer reachable.
        observer = new KeyboardPageChangeListener(this);
        addOnPageChangeListener(observer);
    }

    @Override
    public void onRefresh() {
        // This removes only the listener from the latest onAction, so the two calls must
        // alternate.
        removeOnPageChangeListener(observer);
    }
}
