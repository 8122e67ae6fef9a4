package com.evrovan.candview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import unnamed.AppContext;
import unnamed.ButtonKeys;
import unnamed.CandidateDisplayConfig;
import unnamed.CandidateManager;
import unnamed.ComplementaryLog;
import unnamed.Dimens;
import unnamed.Dimens2;
import unnamed.ImeServiceHolder;
import unnamed.ImeViewManager;
import unnamed.InputModeHelper;
import unnamed.ViewStateSets;

/**
 * 更多候选词的入口（单例模式）
 * 点击时如果候选栏没弹出则弹出，如果候选栏已经弹出则收回。
 */
public class MoreCandsEntranceView extends View {
    private static MoreCandsEntranceView instance = null;

    private boolean expanded = false;
    private final float widthRatio = Dimens2.entranceWidthRatio;
    private final float heightRatio = 0.159375f;

    private int measuredWidth, measuredHeight;
    private final int iconWidth;
    private final int iconHeight;

    private int downX, downY;

    private ViewGroup parentView = null;
    private Drawable backgroundDrawable;
    private Drawable iconDrawable;

    private final Paint paint = new Paint();

    private MoreCandsEntranceView(Context context) {
        super(context);

        CandidateDisplayConfig.register(this);
        paint.setAntiAlias(true);
        paint.setTextSize((int) (Dimens.screenWidth * 0.1f));
        paint.setColor(0xFFD2D2D2);

        backgroundDrawable = AppContext.getInstance(context).getButtonImages().getDrawable(ButtonKeys.buttonMore);
        if (backgroundDrawable == null) {
            backgroundDrawable = new ColorDrawable(Color.parseColor("#FF17181A"));
        }

        setExpanded(false);
        setDrawableState(ViewStateSets.enabled);

        iconWidth = iconDrawable != null ? iconDrawable.getIntrinsicWidth() : 0;
        iconHeight = iconDrawable != null ? iconDrawable.getIntrinsicHeight() : 0;
    }

    public int getPreferredWidth() {
        return (int) (Dimens.screenWidth * widthRatio);
    }

    public static MoreCandsEntranceView getInstance(Context context) {
        if (instance == null) {
            instance = new MoreCandsEntranceView(context);
        }
        return instance;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthSpecMode == MeasureSpec.EXACTLY)
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        else
            measuredWidth = Math.round(Dimens.screenWidth * widthRatio);

        if (heightSpecMode == MeasureSpec.EXACTLY)
            measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        else
            measuredHeight = ImeViewManager.bottomOffset;

        setMeasuredDimension(
                MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
        );

        backgroundDrawable.setBounds(0, 0, measuredWidth, measuredHeight);

        int drawWidth = Math.min(iconWidth, measuredWidth);
        int drawHeight = Math.min(iconHeight, measuredHeight);

        if (iconDrawable != null) {
            iconDrawable.setBounds((measuredWidth - drawWidth) / 2,
                    (measuredHeight - drawHeight) / 2,
                    (measuredWidth + drawWidth) / 2,
                    (measuredHeight + drawHeight) / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (iconDrawable != null)
            iconDrawable.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int actionMasked = ev.getActionMasked();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                setDrawableState(ViewStateSets.pressed);
                invalidate();
                return true;

            case MotionEvent.ACTION_UP:

            case MotionEvent.ACTION_CANCEL:
                ComplementaryLog.log("more entrance onTouchEvent action = " + actionMasked);

                setDrawableState(ViewStateSets.enabled);
                int deltaX = (int) ev.getX() - downX;
                int deltaY = (int) ev.getY() - downY;
                int distance = (int) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                if (distance <= Dimens.touchSlop) {
                    if (expanded) {
                        ImeViewManager.getInstance().forceDismissMoreCandsWindow();
                        ImeViewManager.getInstance().toggleMoreCands();
                    } else {
                        ComplementaryLog.log("more entrance onTouchEvent showMoreCandsWindow");
                        int inputMode = InputModeHelper.getInputMode();
                        CandidateManager.updateFlag(inputMode, 1);
                        ImeViewManager.getInstance().showMoreCandsWindow();
                    }
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void setDrawableState(int[] stateSet) {
        if (iconDrawable == null)
            return;
        iconDrawable.setState(stateSet);
    }

    /**
     * 设置是否展开（即：候选栏是否可见）
     * @param expanded 是否展开
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (expanded) {
            iconDrawable = AppContext.getInstance(
                    ImeServiceHolder.getContext()
            ).getButtonImages().getIcon(ButtonKeys.buttonCloseAssociation);

        } else {
            iconDrawable = AppContext.getInstance(
                    ImeServiceHolder.getContext()
            ).getButtonImages().getIcon(ButtonKeys.buttonMore);
            setDrawableState(ViewStateSets.enabled);
        }

        int drawWidth = Math.min(iconWidth, measuredWidth);
        int drawHeight = Math.min(iconHeight, measuredHeight);

        if (iconDrawable == null)
            return;
        iconDrawable.setBounds((measuredWidth - drawWidth) / 2,
                (measuredHeight - drawHeight) / 2,
                (measuredWidth + drawWidth) / 2,
                (measuredHeight + drawHeight) / 2);
    }

    public void attachToParent(ViewGroup parent) {
        if (parent == null) {
            return;
        }
        if (parentView != null) {
            parentView.removeView(this);
            parentView = null;
        }
        parent.addView(this);
        parentView = parent;
    }
}
