/*
 * RelativeLayout that hosts the expression panel at a size set by its callers. It sets horizontal
 * padding from LayoutConstants unless the Weixin entry flag is set. On the first measure where
 * both the width and the height are positive, it loads the phone theme's keyboard background once
 * and then draws it, with dark mode applied, beneath the children. Callers should set the width
 * and height before the first layout pass, because measuring forces both as exact sizes.
 */
package com.sohu.inputmethod.expression;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import unnamed.Dimens;
import unnamed.InputModeHelper;
import unnamed.ExpressionManager;
import unnamed.LayoutConstants;
import unnamed.KeyboardConfig;
import unnamed.DarkModeHelper;
import unnamed.ThemeUtils;
import unnamed.StateDrawableItem;

public class ExpressionViewContainer extends RelativeLayout {
    /**
     * Static, so the flag covers every instance. A change only takes effect when updatePadding
     * next runs, in the constructor or in an explicit call.
     */
    private static boolean launchFromWeixin = false;
    private Context context;
    private int deleteLeft;
    private int deleteRight;
    private int deleteTop;
    private int deleteBottom;

    private Drawable backgroundDrawable;
    private int expressionViewHeight = 0;
    private int width = 0;
    private int themeWidth;

    private boolean needResetBackground = true;
    private RelativeLayout popupView;

    private ImageView deleteButton;

    public ExpressionViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        updatePadding();
    }

    public void setExpressionViewHeight(int height) {
    	expressionViewHeight = height;
    	requestLayout();
    }

    public static void setLaunchFromWeixinEntry(boolean b){
    	launchFromWeixin = b;
    }

    /**
     * Picks one of three cases: Weixin entry gives no padding; a needed relayout that
     * Dimens.skipResize does not block gives the LayoutConstants left and right insets; anything
     * else gives no padding. Top and bottom are always 0.
     */
    public void updatePadding() {
    	if (!launchFromWeixin) {
    		if(LayoutConstants.needsRelayout() && !Dimens.skipResize) {
        		log("====================need resize , left:"+LayoutConstants.resizeLeft+" right:"+LayoutConstants.resizeRight);
        		setPadding(LayoutConstants.resizeLeft, 0, LayoutConstants.resizeRight, 0);
        	}
        	else {
        		log("====================no need resize ");
        		setPadding(0, 0, 0, 0);
        	}
    	} else {
    		setPadding(0, 0, 0, 0);
    	}
    }

    public void setWidth(int width){
    	this.width = width;
    }

    /**
     * Ignores the parent's measure specs and forces EXACTLY `width` x `expressionViewHeight`, so
     * with either value left at 0 the view measures as zero in that direction.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width,
                MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(expressionViewHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // needResetBackground is cleared here whether or not updateThemeBackground succeeded, so a
        // failed background load is not retried on later measures.
        if(width>0 && expressionViewHeight>0){
            if (needResetBackground) {
                updateThemeBackground();
            }
            needResetBackground = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	log("==================on layout================");
        super.onLayout(changed, l, t, r, b);
        if(deleteButton != null && deleteButton.getVisibility() != View.GONE){
            deleteButton.layout(deleteLeft, deleteTop, deleteRight, deleteBottom);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int x = (int)event.getRawX();
		int y = (int)event.getRawY();
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if(popupView != null){
				if(popupView.getVisibility() == View.VISIBLE){
					Rect rect = ExpressionManager.getViewScreenRect(popupView);
					if(!rect.contains(x, y)){
						popupView.setVisibility(View.GONE);
					}
				}
			}
			break;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
    protected void dispatchDraw(Canvas canvas) {
    	// The stored theme drawable is drawn before the children so they paint over it. The
    	// dark-mode pass is applied on every draw.
    	if(backgroundDrawable != null){
			Drawable d = DarkModeHelper.applyDarkMode(backgroundDrawable);
			d.draw(canvas);
        }
    	super.dispatchDraw(canvas);
    }

	/**
     *    Applies the phone theme's keyboard background
     */
	private boolean updateThemeBackground() {
	    // Returns at once for non-phone themes and leaves backgroundDrawable unchanged.
	    if (!KeyboardConfig.getInstance().isPhoneTheme()) {
	        return false;
	    }
	    needResetBackground = true;

	    int mCandWidth = width;
	    int mCandHeight = expressionViewHeight;
	    log("   updateBackgroundForPhoneTheme width = " + mCandWidth + "  height = " + mCandHeight
	              + "   mResetBackgroundEnable = " + needResetBackground);
	    if (mCandWidth <= 0 || mCandHeight <= 0)
	        return false;
	    // A drawable that is already supplied is used as is. Otherwise the code needs a path and a
	    // states array of exactly six entries, and it loads the drawable scaled to the current
	    // width and height.
	    StateDrawableItem info = ThemeUtils.readBackgroundInfo("Keyboard", false);
	    if (info == null) {
	        return false;
	    }
	    String path = info.name;
	    int[] states = info.states;
	    backgroundDrawable = info.drawable;

	    if (backgroundDrawable != null) {
	        setBackgroundDrawable(DarkModeHelper.applyDarkModeFilter(backgroundDrawable));
	        log("   updateBackgroundForPhoneTheme end ");
	        needResetBackground = false;
	        return true;
	    }
	    Drawable bg = null;

	    log("   updateBackgroundForPhoneTheme enter ");

	    if (path == null) {
	        return false;
	    }
	    if (states == null || states.length != 6) {
	        return false;
	    }

	    bg = ThemeUtils.loadScaledDrawable(path, states, -1.0f, mCandWidth, mCandHeight);
	    log("   updateBackgroundForPhoneTheme  bg == null " + (bg == null));
	    if (bg != null) {
	        setBackgroundDrawable(DarkModeHelper.applyDarkModeFilter(bg));
	        log("   updateBackgroundForPhoneTheme end ");
	        needResetBackground = false;
	        backgroundDrawable = bg;
	        return true;
	    }
	    return false;
	}

	/**
	 * Discards every message, so the log strings built in this class are never output.
	 */
	private void log(String paramString) {
	}

    /**
     * @param left:  delete button left position
     * @param top:   delete button top position
     * @param right: delete button right position
     * @param bottom:delete button bottom position
     */
	public void setDeleteButtonPosition(int left, int top, int right,
			int bottom) {
		// Stores the bounds that onLayout uses to place the delete button after the normal
		// RelativeLayout pass.
		deleteLeft = left;
		deleteRight = right;
		deleteTop = top;
		deleteBottom = bottom;
	}
}
