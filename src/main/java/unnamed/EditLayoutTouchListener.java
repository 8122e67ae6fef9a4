/*
 * Stops the parent from taking over touches on the layout's input view for the length of a
 * gesture, and never consumes the event itself.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.evrovan.view.ExtractEditLayout;

public class EditLayoutTouchListener implements View.OnTouchListener {

    final ExtractEditLayout layout;

    public EditLayoutTouchListener(ExtractEditLayout layout) {
        this.layout = layout;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == ExtractEditLayout.getInputView(layout)) {
            // Set on every event and released on UP or CANCEL, so the parent can intercept again
            // once the gesture ends.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

}
