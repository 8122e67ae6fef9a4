package com.evrovan.candview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import unnamed.CandidateManager;
import unnamed.Dimens;
import unnamed.EmojiUtil;
import unnamed.InputConnectionHolder;
import unnamed.InputModeHelper;
import unnamed.KeyHandler;
import unnamed.ResourceColors;

public class FirstCandWordView extends View {
    private int viewWidth;
    private int viewHeight;

    private final float textSizeRatio = 0.11f; //11%
    private final float paddingRatio = 0.09f;
    private final int textSize;
    private final int minTextSize;
    private final int textSizeStep;
    private final int textColor = 0xFFD2D2D2;
    private final int highlightColor = ResourceColors.primaryColor;

    private Paint.FontMetrics fontMetrics;
    private Paint textPaint = new Paint();

    private float widthRatio = 0.32f; // hard-code
    private float heightRatio = 0.2956f;

    private int downX, downY;
    private KeyHandler candidateListener;

    public FirstCandWordView(Context context) {
        super(context);

        if (!Dimens.isTablet) {
            widthRatio = 0.34f;
            heightRatio = 0.35f;
        }

        textSize = (int) (Dimens.screenWidth * textSizeRatio);
        minTextSize = (int) (Dimens.screenWidth * paddingRatio);
        textSizeStep = (textSize - minTextSize) / 3;

        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);

        fontMetrics = textPaint.getFontMetrics();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = (int) (Dimens.screenWidth * widthRatio);
        viewHeight = (int) (Dimens.screenWidth * heightRatio);

        setMeasuredDimension(
                MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY)
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = CandidateManager.getGreeting();
        int emojiIndex = EmojiUtil.parseUnicodeEscape(text);
        if (emojiIndex != -1) {
            Drawable emojiDrawable = EmojiUtil.getEmojiDrawable(emojiIndex, textSize);
            if (emojiDrawable != null) {
                int emojiLeft = (viewWidth - textSize) / 2;
                int emojiTop = (viewHeight - textSize) / 2;
                emojiDrawable.setBounds(emojiLeft, emojiTop, emojiLeft + textSize, emojiTop + textSize);
                emojiDrawable.draw(canvas);
                return;
            }
        }

        if (!TextUtils.isEmpty(CandidateManager.currentText) && InputModeHelper.hasComposing())
            textPaint.setColor(highlightColor);
        else textPaint.setColor(textColor);

        int theTextSize = textSize;
        textPaint.setTextSize(theTextSize);
        int measuredLength = (int) textPaint.measureText(text);

        while (measuredLength > viewWidth && theTextSize >= minTextSize) {
            theTextSize -= textSizeStep;
            textPaint.setTextSize(theTextSize);
            measuredLength = (int) textPaint.measureText(text);
        }

        float x = measuredLength <= viewWidth ? (viewWidth - textPaint.measureText(text)) / 2.0f : viewWidth - textPaint.measureText(text);
        float y = viewHeight / 2 + (fontMetrics.bottom - fontMetrics.top) / 2.0f - fontMetrics.descent;
        canvas.drawText(text, x, y, textPaint);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int actionMasked = ev.getActionMasked();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;

            case MotionEvent.ACTION_UP:

                int deltaX = (int) ev.getX() - downX;
                int deltaY = (int) ev.getY() - downY;
                int distance = (int) Math.sqrt(deltaX * deltaX + deltaY * deltaY);

                if (distance <= Dimens.touchSlop) {
                    if (TextUtils.isEmpty(CandidateManager.currentText)) {
                        InputConnectionHolder.commitSequence(CandidateManager.getGreeting());
                    } else {
                        if (candidateListener != null) {
                            candidateListener.commitCandidate(0, CandidateManager.currentText, 0, 0, null);
                        }
                    }
                }
            default:

        }
        return true;
    }

    public void setCandidateListener(KeyHandler listener) {
        candidateListener = listener;
    }
}
