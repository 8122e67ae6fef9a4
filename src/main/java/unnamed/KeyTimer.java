package unnamed;

import android.content.Context;
import android.view.View;

/**
 * 随按键预览出现的第二个弹出窗，显示一段时间（setDuration）后自行消失；候选栏用它预览点中的候选。
 */
public class KeyTimer extends ExpandPopup {
    private boolean active;

    public KeyTimer(Context context, View anchor, int style) {
        super(context, anchor);
    }

    /** 有内容可显示 */
    public void setActive(boolean active) {
        this.active = active;
    }

    /** 从现在起 duration 毫秒后消失 */
    public void setDuration(int duration) {
        setDelay(duration);
    }

    public void cancel() {
        reset();
    }

    public void release() {
        cancel();
        active = false;
        if (isShowing()) {
            dismiss();
        }
    }
}
