/*
 * ListView that gives up a touch gesture once it turns more horizontal than vertical. It then
 * stops intercepting for the rest of that gesture, so its children keep receiving horizontal
 * movement, while mostly vertical drags still go to normal ListView interception and scrolling.
 */
package com.sohu.inputmethod.expression;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ExpressionRepoListView extends ListView {
    private final String tag = "ExpressionRepoListView";
    private final boolean scrollLocked = false;
    private int downX = 0;
    private int downY = 0;
    private boolean isVerticalScroll = true;

    public ExpressionRepoListView(Context context) {
        super(context);
    }

    public ExpressionRepoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpressionRepoListView(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Uses raw screen coordinates, so the distances are not affected by the list's own scroll
     * offset.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getAction();
        int xx = (int)e.getRawX();
        int yy = (int)e.getRawY();
        switch(action){
            case MotionEvent.ACTION_DOWN:
                downX = xx;
                downY = yy;
                // Each new gesture starts out treated as vertical.
                isVerticalScroll = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: down at (100,200) and move to (130,210) gives dX=30 and dY=10. Since
                // dY<dX, the flag turns false and stays false until the next ACTION_DOWN, even if
                // later moves are vertical.
                int dX = (xx>downX)?(xx-downX):(downX-xx);
                int dY = (yy>downY)?(yy-downY):(downY-yy);
                if(dY<dX){
                    isVerticalScroll = false;
                }
                if(!isVerticalScroll){
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
