/*
 * A backspace-style key view. Pressing it shows the pressed icon and schedules message 1000 on a
 * DeleteHandler 100 ms later; lifting or cancelling removes that message and restores the enabled
 * icon. Because the event still goes on to View, a tap also reaches onClick, which calls the
 * presenter's initialize unless touchCanceled was set through the static setter. The icon is taken
 * once from the app's ButtonImages and drawn centred horizontally near the top.
 */
package com.sohu.inputmethod.voiceinput.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.AppContext;
import unnamed.ButtonImages;
import unnamed.ButtonKeys;
import unnamed.CharacterVoiceController;
import unnamed.DeleteHandler;
import unnamed.LayoutConstants;
import unnamed.ViewStateSets;
import unnamed.WeakHandler;

public class VoiceDelete extends View implements View.OnClickListener {

    private Paint paint;
    private Drawable icon;

    private CharacterVoiceController presenter;

    /**
     * Cleared on every touch down. Outside code can set it through setTouchCanceled to make the
     * next click do nothing.
     */
    private boolean touchCanceled = false;

    private Rect iconBounds = new Rect();

    private WeakHandler<VoiceDelete> handler = new DeleteHandler(this, this);

    public static WeakHandler getHandler(VoiceDelete delete) {
        return delete.handler;
    }

    public static CharacterVoiceController getPresenter(VoiceDelete delete) {
        return delete.presenter;
    }

    public static boolean setTouchCanceled(VoiceDelete delete, boolean canceled) {
        delete.touchCanceled = canceled;
        return canceled;
    }

    public VoiceDelete(Context ctx) {
        super(ctx);
        init(ctx);
    }

    public VoiceDelete(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        init(ctx);
    }

    public VoiceDelete(Context ctx, AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
        init(ctx);
    }

    public void setPresenter(CharacterVoiceController p) {
        presenter = p;
    }

    private void init(Context ctx) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        AppContext appContext = AppContext.getInstance(ctx);
        if (appContext != null) {
            ButtonImages images = appContext.getButtonImages();
            if (images != null) {
                icon = images.getIcon(ButtonKeys.buttonBackspace);
                // newDrawable gives this view its own instance, so the setState calls in this
                // class change only this copy and not the drawable held by ButtonImages.
                Drawable.ConstantState constantState = icon.getConstantState();
                if (constantState != null) {
                    icon = constantState.newDrawable();
                }
                icon.setState(ViewStateSets.enabled);
            }
        }

        setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchCanceled = false;
                // Removing first leaves at most one pending message. A touch released within 100
                // ms removes it before delivery.
                handler.removeMessages(1000);
                handler.sendEmptyMessageDelayed(1000, 100L);
                if (icon != null) {
                    icon.setState(ViewStateSets.pressed);
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeMessages(1000);
                if (icon != null) {
                    icon.setState(ViewStateSets.enabled);
                    invalidate();
                }
                break;
        }
        // Passing the event on keeps View's own click detection, which is what calls onClick.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        getDrawingRect(iconBounds);
        paint.setStyle(Paint.Style.FILL);

        if (icon != null) {
            int width = (int) (icon.getIntrinsicWidth() * LayoutConstants.getScaleFactor());
            int height = (int) (icon.getIntrinsicHeight() * LayoutConstants.getScaleFactor());
            // Centres the icon in the drawing rect: a rect width of 100 and a scaled icon width of
            // 40 give left 30 and right 70. The top is fixed at 6 pixels.
            int left = (iconBounds.width() - width) / 2;
            int right = (iconBounds.width() + width) / 2;
            int top = 6;
            int bottom = top + height;
            icon.setBounds(left, top, right, bottom);
            icon.draw(canvas);
        }
    }

    @Override
    public void onClick(View v) {
        // setPresenter must have been called before a click arrives.
        if (!touchCanceled) {
            presenter.initialize();
        }
    }

}
