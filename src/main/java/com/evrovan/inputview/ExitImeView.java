package com.evrovan.inputview;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import unnamed.Dimens;
import unnamed.ImeViewManager;

public class ExitImeView extends ViewGroup {
  public ExitImeView(Context context) {
    super(context);
    setBackgroundColor(Color.BLACK);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(Dimens.width, ImeViewManager.keyboardHeight);
  }
  
}
