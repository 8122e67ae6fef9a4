package com.sohu.inputmethod.sogou.ime;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.RecyclerState;
import unnamed.KeyboardSmoothScroller;
import unnamed.PositionScroller;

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
    public void a(RecyclerView recyclerView, RecyclerState state, int position) {
        PositionScroller smoothScroller = new KeyboardSmoothScroller(this, recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        a(smoothScroller);
    }
}
