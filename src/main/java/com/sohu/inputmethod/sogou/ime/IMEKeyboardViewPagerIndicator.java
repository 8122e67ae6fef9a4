/*
 * Shows one dot per keyboard page in a horizontally centred LinearLayout inside this
 * RelativeLayout; each dot uses a selector drawable whose selected state marks the current page.
 * setPageCount() appends dots, clearIndicators() removes them all, and setCurrentIndex() moves the
 * selection among the existing dots. Because setPageCount() adds rather than replaces, calling it
 * twice without clearIndicators() in between doubles the dots.
 */
package com.sohu.inputmethod.sogou.ime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evrovan.ime.xiaodianlao.R;

/**
 * 页面指示器，用来标明当前键盘的index
 */
public class IMEKeyboardViewPagerIndicator extends RelativeLayout {

    private LinearLayout indicatorContainer;

    public IMEKeyboardViewPagerIndicator(Context context) {
        super(context);
        initViews();
    }

    public IMEKeyboardViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public IMEKeyboardViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // Every constructor runs this, so the other methods can use the container without a null
        // check.
        indicatorContainer = new LinearLayout(getContext());
        LayoutParams linearLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linearLayoutParams.addRule(CENTER_HORIZONTAL);
        indicatorContainer.setLayoutParams(linearLayoutParams);
        addView(indicatorContainer);
    }

    /**
     * Dot size comes from a dimension resource; hasMargin adds a right margin that spaces it from
     * the next dot.
     */
    private View createIndicatorView(boolean hasMargin) {
        ImageView view = new ImageView(getContext());
        int indicatorSize = (int) getResources().getDimension(R.dimen.indicator_size);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
        view.setLayoutParams(linearLayoutParams);
        if (hasMargin) {
            ((LinearLayout.LayoutParams) view.getLayoutParams())
                    .rightMargin = (int) getResources().getDimension(R.dimen.indicator_margin);
        }
        view.setImageResource(R.drawable.indicator_selector);
        return view;
    }

    /**
     * 设置页数，初始化选择的页面的index
     */
    public void setPageCount(int count, int defaultIndex) {
        // The last dot gets no right margin, so the row stays centred; with count 3, dots 0 and 1
        // get margins and dot 2 does not. A defaultIndex outside 0..count-1 leaves every dot
        // unselected.
        for (int index = 0; index < count; index++) {
            View indicator = createIndicatorView(index != count - 1);
            indicator.setSelected(index == defaultIndex);
            indicatorContainer.addView(indicator);
        }
    }

    /**
     * 清除所有的指示器
     */
    public void clearIndicators() {
        indicatorContainer.removeAllViews();
    }

    /**
     * 设置当前页面的index
     */
    public void setCurrentIndex(int index) {
        // An index outside the current dot range deselects every dot.
        for (int index2 = 0; index2 < indicatorContainer.getChildCount(); index2++) {
            indicatorContainer.getChildAt(index2).setSelected(index2 == index);
        }
    }
}
