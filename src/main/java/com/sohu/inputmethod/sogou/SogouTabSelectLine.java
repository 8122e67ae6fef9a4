/*
 * Draws two bars along the bottom edge of the view. The first is a divider across the full width,
 * and the second is a tab-wide underline drawn over it. The underline's x position is the tab
 * position plus a fractional offset. onPageScrolled moves it by a fraction of a tab, and
 * setCurrentItem snaps it to a whole tab. Both calls trigger a redraw. tabWidth starts at zero, so
 * setTabWidth must be called before the underline has any width.
 */
package com.sohu.inputmethod.sogou;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.evrovan.ime.xiaodianlao.R;

import unnamed.PagerListener;

public class SogouTabSelectLine extends ViewGroup implements PagerListener {

	/**
	 * Thickness is given in dp and converted to pixels in initView. At density 2.0 the bars are 6
	 * px tall.
	 */
	private final int underlineThickness = 3;
	private Paint dividerPaint;
	private Paint selectedPaint;
	private int underlineHeight;
	private int tabWidth;
	private float offset;
	private int currentPosition;
	private DisplayMetrics displayMetrics;

	private void initView() {
		setHorizontalScrollBarEnabled(false);
		displayMetrics = getContext().getResources().getDisplayMetrics();
		int selectColor = getResources().getColor(R.color.sogou_tab_selected_color);
		int dividColor = getResources().getColor(R.color.sogou_title_tab_divid_color);
		dividerPaint = new Paint();
		dividerPaint.setColor(dividColor);

		selectedPaint = new Paint();
		selectedPaint.setColor(selectColor);
		underlineHeight = (int) (underlineThickness * displayMetrics.density);
	}

	public SogouTabSelectLine(Context context) {
		super(context);
		initView();
	}

	public SogouTabSelectLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public SogouTabSelectLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Left empty because this group positions no children and only paints in dispatchDraw.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

	}
	/**
	 * The argument is passed straight to Paint.setColor, so it must be an ARGB color value.
	 */
	public void setSelectedUnderlineColor(int colorId) {
		if (selectedPaint != null) {
			selectedPaint.setColor(colorId);
		}
	}
	public void setTabWidth(int width){
		tabWidth = width;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// The first argument is taken as the position and the second as the fraction of a tab to
		// shift by.
		currentPosition = arg0;
		offset = arg1;
		invalidate();
	}

	@Override
	public void onPageSelected(int arg0) {

	}



	@Override
	public void setCurrentItem(int arg0, boolean arg1) {
		currentPosition = arg0;
		offset = 0;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		final int height = getHeight();

		final int dividerWidth = getWidth();
		Rect dividerRect = new Rect(0, height - underlineHeight, dividerWidth, height);
		canvas.drawRect(dividerRect, dividerPaint);

		// With tabWidth 100, position 1 and offset 0.5, x is 150 and the underline spans 150 to
		// 250.
		int x = (int) (currentPosition * tabWidth + tabWidth * offset);
		Rect selectRect = new Rect(x, height - underlineHeight, x + tabWidth, height);
		canvas.drawRect(selectRect, selectedPaint);
	}

}
