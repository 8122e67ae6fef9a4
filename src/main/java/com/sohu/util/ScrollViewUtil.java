/*
 * A FrameLayout that places its first child at the padding origin at its measured size and
 * animates scrolling with a Scroller that is polled in computeScroll. The vertical scroll range
 * comes from the child's height. Setters store settings in protected fields. setOverScrollMode
 * reads the range when it is called, so its result depends on measurement having happened first.
 */
package com.sohu.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import unnamed.ScrollListener;
import unnamed.ViewStateSets;

public class ScrollViewUtil extends FrameLayout {

    protected ScrollListener scrollListener = null;
    protected Scroller scroller;
    protected int scrollDuration = 600;

    protected boolean canOverScroll;
    
    protected boolean allowLongPress = false;
    
    
    public int scrollOffset = 0;
	public ScrollViewUtil(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

    protected boolean wrapWithChild = false;
    protected int viewHeight = -1;
    protected int viewWidth = -1;
    protected int overScrollMode = View.OVER_SCROLL_NEVER;
    protected Drawable backGroundDrawable = null;

	  
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // With no children, FrameLayout's own layout is used.
        if (getChildCount() <= 0) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        // Only the first child is positioned here; any others are not laid out by this method.
        final View child = getChildAt(0);
        if (child.getVisibility() != View.GONE) {
            int left = getPaddingLeft();
            int top = getPaddingTop();
            int right = left + child.getMeasuredWidth();
            int bottom = top + child.getMeasuredHeight();
            child.layout(left, top, right, bottom);
        }
    }
    
    @Override
    public void computeScroll() {
        // While the animation runs, postInvalidate asks for another frame, which calls
        // computeScroll again.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
    
    @Override
    public void setOverScrollMode(int mode) {
        if (mode != OVER_SCROLL_ALWAYS &&
                mode != OVER_SCROLL_IF_CONTENT_SCROLLS &&
                mode != OVER_SCROLL_NEVER) {
            throw new IllegalArgumentException("Invalid overscroll mode " + mode);
        }

        this.overScrollMode = mode;
        // Before measurement the range is 0, so IF_CONTENT_SCROLLS turns overscroll off; only
        // ALWAYS, or IF_CONTENT_SCROLLS with a positive range, enables it.
        final int range = getScrollRange();
        canOverScroll =  !( (mode == OVER_SCROLL_NEVER) || ( (mode == OVER_SCROLL_IF_CONTENT_SCROLLS
        										&& range <= 0)));
    }
    
    public int getScrollRange() {
        if (getChildCount() > 0) {
            // Example: child 1000, view 800, padding 20 top and bottom gives 1000 - 760 = 240; a
            // shorter child clamps to 0.
            return Math.max(0, getChildAt(0).getMeasuredHeight() - (getMeasuredHeight() - getPaddingBottom() - getPaddingTop()));
        }
        return 0;
    }
    
    public void setAllowLongPress(boolean allowLongPress){
    	this.allowLongPress = allowLongPress;
    }
    
    public void setViewHeight(int viewHeight){
    	this.viewHeight = viewHeight;
    }
    public void setViewWidth(int viewWidth){
    	this.viewWidth = viewWidth;
    }
    
    public void setBackGroudDrawable(Drawable background){
    	// A null background is ignored and the previous drawable stays.
    	if(background != null){
			this.backGroundDrawable=background;
			this.backGroundDrawable.setState(ViewStateSets.enabled);
		}
    }
    public void setWrapWithChild(boolean wrapWithChild){
    	this.wrapWithChild = wrapWithChild;
    }
    

}
