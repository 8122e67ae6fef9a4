/*
 * Update listener that calls setKeyPressed(index, true) on the keyboard view on every animation
 * frame, so that call repeats once per frame for as long as the animator runs.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.sohu.inputmethod.sogou.SogouKeyboardView;

public class KeyRefreshUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final int index;

    final SogouKeyboardView view;

    public KeyRefreshUpdateListener(SogouKeyboardView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.view.setKeyPressed(this.index, true);
    }
}
