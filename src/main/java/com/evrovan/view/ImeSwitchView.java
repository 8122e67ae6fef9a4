package com.evrovan.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.evrovan.ime.xiaodianlao.R;
import com.sohu.inputmethod.sogou.Environment;

/**
 * 快捷回复菜单的首条：点按弹出输入法选择框，切换到别的输入法
 */
public class ImeSwitchView extends TextView implements View.OnClickListener {

    public ImeSwitchView(Context context) {
        super(context);
        setText(R.string.ime_switch_text);
        setHeight((int) (IMSMenuView.MENU_SCALE * IMSMenuView.getMenuHeight()));
        setWidth(IMSMenuView.getMenuWidth());
        setTextSize(16);
        setTextColor(Color.WHITE);
        setTypeface(Environment.sBASE_TYPEFACE_ARIAL);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showInputMethodPicker();
    }
}
