/*
 * Animator listener for the keyboard scroll animation: whether the animation finishes or is
 * cancelled, it detaches ImeViewManager's listeners through releaseAnimators and then tells the
 * IME service through onAnimationEnded.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationEndListener  extends AnimatorListenerAdapter {
    final ImeViewManager owner;
    AnimationEndListener(ImeViewManager imeViewManager) {
        owner = imeViewManager;
    }

    @Override public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        owner.releaseAnimators();
        ImeServiceHolder.getIme().onAnimationEnded();
    }
    @Override public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        owner.releaseAnimators();
        ImeServiceHolder.getIme().onAnimationEnded();
    }
}
