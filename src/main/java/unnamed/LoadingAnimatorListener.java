/*
 * Connects a LoadingDrawable's ValueAnimator to the drawable's ProgressCallback and keeps the
 * drawable's redraw timer in step with the animation.
 */
package unnamed;

import android.animation.Animator;

class LoadingAnimatorListener implements Animator.AnimatorListener {

    final LoadingDrawable owner;

    LoadingAnimatorListener(LoadingDrawable loadingDrawable) {
        this.owner = loadingDrawable;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (this.owner.listener != null) {
            this.owner.listener.onStart(this.owner.position);
        }
        // Starting the timer here makes the first redraw wait 30 ms after the animation starts.
        this.owner.lastUpdateTime = System.currentTimeMillis();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.owner.listener != null) {
            this.owner.listener.onEnd(this.owner.position);
        }
        // Zero lets the next update pass the throttle, so the following pulse redraws at once.
        this.owner.lastUpdateTime = 0;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (this.owner.listener != null) {
            this.owner.listener.onEnd(this.owner.position);
        }
        this.owner.lastUpdateTime = 0;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // Resetting at the reversal lets the first frame on the way down redraw without waiting.
        this.owner.lastUpdateTime = 0;
    }
}
