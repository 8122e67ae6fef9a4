/*
 * A LinearLayoutManager whose smooth scrolls are run by a KeyboardSmoothScroller built with this
 * manager and the RecyclerView's context, aimed at the requested position; immediate jumps such as
 * scrollToPosition keep the stock behaviour.
 */
package com.sohu.inputmethod.sogou.ime;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.KeyboardSmoothScroller;

/**
 * 键盘翻页的LayoutManager
 *
 */

public class ImeKeyboardViewLinearLayoutManger extends LinearLayoutManager {
    public ImeKeyboardViewLinearLayoutManger(Context context) {
        super(context);
    }

    /**
     * 平滑滚动到指定位置
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new KeyboardSmoothScroller(this, recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
