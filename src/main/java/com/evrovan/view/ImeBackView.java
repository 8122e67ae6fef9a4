/*
 * A fixed-size button view that draws the ime_back image with a centered caption and acts on
 * release. While backableImeType keeps its initial value 255 the caption is the finish text and
 * release exits the input method; any other value shows the back text, and release asks
 * ImeViewManager to switch to that type. Its size comes from the image's intrinsic size with
 * height capped to 13.5% of the display height, and containsScreenPoint tests screen coordinates
 * against that same size.
 */
package com.evrovan.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.evrovan.ime.xiaodianlao.R;

import unnamed.Dimens;
import unnamed.Logger;
import unnamed.InputModeHelper;
import unnamed.ImeViewManager;

/**
 * 退出键盘的View
 */

public class ImeBackView extends View
{
    private final String TAG = ImeBackView.class.getSimpleName();

    private final Paint textPaint;
    private final Drawable backDrawable;
    private final Rect drawBounds;

    private final int viewWidth;
    private final int viewHeight;

    private final String finishText;
    private final String backText;

    private final Paint.FontMetrics fontMetrics;

    /**
     * 设置当前可返回的ime type.
     */
    private int backableImeType;

    public ImeBackView(Context context)
    {
        super(context);
        drawBounds = new Rect();
        // 255 means there is no type to return to; onDraw and onTouchEvent both test for it.
        backableImeType = 255;

        final double displayHeight = Dimens.displayHeight;

        Resources resources = context.getResources();

        // 获取图片宽高，高度不超过displayHeight的0.135倍
        Drawable source = resources.getDrawable(R.drawable.ime_back);
        int viewWidth = source.getIntrinsicWidth();
        int viewHeight = source.getIntrinsicHeight();
        backDrawable = source;
        this.viewWidth = viewWidth;
        // For example, a 150 px tall image on a 1000 px display is capped to 135 px and is then
        // drawn into that shorter box; the width stays intrinsic.
        this.viewHeight = Math.min(viewHeight, (int) (displayHeight * 0.135));

        drawBounds.left = 0;
        drawBounds.top = 0;
        drawBounds.right = this.viewWidth;
        drawBounds.bottom = this.viewHeight;

        // 获取要绘制的文字
        this.finishText = resources.getString(R.string.ime_back_text_finish);
        this.backText = resources.getString(R.string.ime_back_text_back);

        // 初始化绘制文字的字体
        this.textPaint = new Paint();
        textPaint.setColor(0xffffffff);
        // The text size is 60% of the final height, 81 px for a 135 px view; font metrics are read
        // once below, which holds because the size is never changed afterwards.
        textPaint.setTextSize(this.viewHeight * 0.6f);
        textPaint.setAntiAlias(true);

        // 获取绘制文字的字体大小, 以字体在y轴的中心作为基准
        this.fontMetrics = this.textPaint.getFontMetrics();
    }

    public void setBackableImeType(int type)
    {
        this.backableImeType = type;
    }

    public int getViewWidth()
    {
        return viewWidth;
    }

    public int getViewHeight()
    {
        return viewHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        setMeasuredDimension(
            MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // The image fills drawBounds, the full 0,0 to viewWidth,viewHeight box.
        backDrawable.setBounds(drawBounds);
        backDrawable.draw(canvas);

        // 根据当前可退出状态绘制不同的字符串
        final String text = backableImeType == 255 ? finishText : backText;
        float textWidth = textPaint.measureText(text);

        // viewHeight / 2 is integer division; adding half the top-to-bottom span and subtracting
        // descent centers the text box, so with viewHeight 135, top −80, bottom 20 and descent 18
        // the baseline is 67 + 50 − 18 = 99.
        float textYPosition = this.viewHeight / 2 + (this.fontMetrics.bottom - this.fontMetrics.top) / 2
            - this.fontMetrics.descent;
        // The paint keeps the default left alignment, so this offset centers the measured width.
        float textXPosition = (this.viewWidth - textWidth) / 2;
        canvas.drawText(text, textXPosition, textYPosition, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        Logger.info(TAG, "action: " + event.getActionMasked());
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_UP:
                // 可返回的ime type为初始值时结束输入，否则返回该ime type
                if (this.backableImeType == 255)
                {
                    InputModeHelper.exitIme();
                }
                else
                {
                    ImeViewManager.getInstance().setInputType(backableImeType);
                }
                break;

            default:
                break;

        }
        // Every event is consumed, so the view also receives the ACTION_UP that triggers the
        // action.
        return true;
    }

    public boolean containsScreenPoint(int screenX, int screenY)
    {
        int[] locations = new int[2];
        getLocationOnScreen(locations);
        int left = locations[0];
        int right = locations[0] + viewWidth;
        int top = locations[1];
        int bottom = locations[1] + viewHeight;
        // Edges are excluded and the size used is viewWidth by viewHeight, not the laid-out size:
        // with left 100 and width 50, x 100 and 150 fail while 101 to 149 pass.
        if (screenX <= left || screenX >= right) return false;

        if (screenY <= top || screenY >= bottom) return false;

        return true;
    }

}
