/*
 * Animator listener for one key: it toggles the key's checked state when the animation starts. At
 * the end it resets the key's animation style if there is one, releases the key and marks it
 * pressed in the view by index.
 */
package unnamed;

import android.animation.Animator;

import com.sohu.inputmethod.sogou.SogouKeyboardView;

public class KeyAnimatorListener implements Animator.AnimatorListener {

    final KeyInfo key;

    final SogouKeyboardView view;

    final int index;

    public KeyAnimatorListener(SogouKeyboardView view, KeyInfo key, int index) {
        this.view = view;
        this.key = key;
        this.index = index;
    }

    /**
     * Nothing happens on cancel itself, because Android still calls onAnimationEnd after a cancel
     * and the cleanup runs there.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.key != null) {
            if (this.key.animationStyle != null) {
                this.key.animationStyle.reset();
            }
            this.key.release(true);
            this.view.setKeyPressed(this.index, true);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.key.toggleChecked();
    }
}
