/*
 * Smooth scroller for the keyboard list that sets scroll speed by screen density. It keeps the
 * layout manager it was built with.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

import com.sohu.inputmethod.sogou.ime.ImeKeyboardViewLinearLayoutManger;

public class KeyboardSmoothScroller extends LinearSmoothScroller {
    final ImeKeyboardViewLinearLayoutManger layoutManager;

    public KeyboardSmoothScroller(ImeKeyboardViewLinearLayoutManger layoutManager, Context context) {
        super(context);
        this.layoutManager = layoutManager;
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // The result is milliseconds per pixel. At density 2 it is 0.25 ms, so a 1000 px scroll
        // takes about 250 ms; on a denser screen each pixel takes less time.
        return 0.5f / displayMetrics.density;
    }
}
