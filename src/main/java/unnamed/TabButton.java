package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.sohu.inputmethod.sogou.VirtualViewGroup;

/**
 * 容器中的文字按钮（符号面板的分类标签、更多候选的重输按钮）：
 * 居中绘制一行文字，抬起时通知 ContainerListener。
 */
public class TabButton extends ScrollContainer {
    private final Paint paint = new Paint();
    private String text = "";
    private ContainerListener selectListener;

    public TabButton(Context context) {
        super(context);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidateBounds();
    }

    public void setTextStyle(int size, int color) {
        paint.setTextSize(size);
        paint.setColor(color);
        invalidateBounds();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateBounds();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void setSelectListener(ContainerListener listener) {
        this.selectListener = listener;
    }

    /** 加入容器（已是容器的子控件时不重复加入） */
    public void attachTo(VirtualViewGroup parent) {
        if (view != parent) {
            parent.addChild(this);
        }
    }

    @Override
    protected void onBoundsChanged(int l, int t, int r, int b) {
        setContainerSize(r - l, b - t);
    }

    @Override
    public void onDrawOverlay(Canvas canvas) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = (getViewHeight() - (fm.bottom - fm.top)) / 2.0f - fm.top;
        canvas.drawText(text, getViewWidth() / 2.0f, baseline, paint);
    }

    @Override
    public boolean notifyTouchListener(MotionEvent event) {
        super.notifyTouchListener(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (background != null) {
                    background.setState(ViewStateSets.pressed);
                    invalidateBounds();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (background != null) {
                    background.setState(ViewStateSets.enabled);
                    invalidateBounds();
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP && selectListener != null
                        && contains(event.getX() - scrollX, event.getY() - scrollY)) {
                    selectListener.onChildClicked(this);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
