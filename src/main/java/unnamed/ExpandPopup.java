package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.sohu.inputmethod.sogou.KeyboardPopupView;

/**
 * 按键预览的弹出窗：在键盘上方显示 KeyboardPopupView（按下的字符，或长按时可左右滑选的一排字符）。
 * 松手后预览按 setDelay 给出的时间消失，再次显示前 reset 取消尚未执行的消失。
 */
public class ExpandPopup extends PopupWindow {
    private View anchor;
    private final KeyboardPopupView previewView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };
    private long delay;

    public ExpandPopup(Context context, View anchor) {
        super(context);
        this.anchor = anchor;
        this.previewView = new KeyboardPopupView(context);
        setContentView(previewView);
        setBackgroundDrawable(null);
        setClippingEnabled(false);
        setTouchable(false);
    }

    /** 在 parent 所在的窗口中弹出 */
    public void attachTo(View parent) {
        this.anchor = parent;
    }

    public KeyboardPopupView getPreviewView() {
        return previewView;
    }

    /** 预览背景的透明度（0–255） */
    public void setIndex(int alpha) {
        previewView.setBgAlpha(alpha);
        previewView.invalidate();
    }

    public void setRotation(float rotation) {
        previewView.setBgRotate(rotation);
        previewView.invalidate();
    }

    public void setSize(int width, int height) {
        previewView.setWidth(width);
        previewView.setHeight(height);
        previewView.requestLayout();
        setWidth(previewView.getScaledWidth());
        setHeight(previewView.getScaledHeight());
    }

    public void setSize(int width, int height, float scaleX, float scaleY) {
        setSize(Math.round(width * scaleX), Math.round(height * scaleY));
    }

    public void setLabels(String text, String auxText, int mode, int align) {
        previewView.setText(text, auxText, mode, align);
    }

    public void setPreviewStyle(LabelLayout layout, float scale) {
        previewView.setTextStyle(layout, scale);
    }

    public void setPreviewLayout(BackgroundInfo background, BackgroundInfo expandedBackground) {
        previewView.setBackgroundInfo(background, expandedBackground);
    }

    /** 长按展开的一排字符中，手指移到的位置 */
    public void setOffset(float offset, int action) {
        previewView.updateDragPosition(offset, action);
    }

    /** 在屏幕坐标 location 处显示，gravity 为对齐方式 */
    public void showAt(int gravity, int[] location) {
        handler.removeCallbacks(dismissTask);
        if (isShowing()) {
            updatePosition(0L, location);
        } else {
            showAtLocation(anchor, gravity == 0 ? Gravity.NO_GRAVITY : gravity, location[0], location[1]);
        }
    }

    public void updatePosition(long delayMillis, int[] location) {
        update(location[0], location[1], getWidth(), getHeight());
    }

    /** 预览在 delayMillis 毫秒后消失 */
    public void setDelay(long delayMillis) {
        this.delay = delayMillis;
        refreshPopup();
    }

    /** 按当前的延时重新安排消失 */
    public void refreshPopup() {
        handler.removeCallbacks(dismissTask);
        if (isShowing()) {
            handler.postDelayed(dismissTask, delay);
        }
    }

    /** 取消尚未执行的消失 */
    public void reset() {
        handler.removeCallbacks(dismissTask);
    }
}
