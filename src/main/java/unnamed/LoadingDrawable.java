/*
 * Draws a loading pulse. At rest it is a circle as wide as the bounds; while animating it is a
 * capsule whose straight middle grows to the animator's current value and shrinks back. animateTo
 * and animateWithDuration set the target and duration, then start either launches a fresh pulse or
 * redirects the running one from its current value. Redraws are limited to one every 30 ms.
 * LoadingAnimatorListener reports start and end to a ProgressCallback, and LoadingState supplies
 * the paint.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateDecelerateInterpolator;

public class LoadingDrawable extends Drawable implements Animatable {
    /**
     * Length in ms of one direction of a fresh pulse; animateTo passes 180.
     */
    private int duration = 180;
    private int startDelay = 0;
    private int offset = 0;
    int position = -1;
    ProgressCallback listener;
    private ValueAnimator animator;
    private LoadingState state;
    private int target;
    /**
     * Time of the last redraw request, also written by LoadingAnimatorListener. A value of 0 makes
     * the next frame redraw at once.
     */
    long lastUpdateTime = 0;

    public LoadingDrawable(int color) {
        this.animator = new ValueAnimator();
        this.state = new LoadingState(color);
    }

    public LoadingDrawable(int startColor, int endColor) {
        this.animator = new ValueAnimator();
        this.state = new LoadingState(startColor, endColor);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setListener(ProgressCallback listener) {
        this.listener = listener;
    }

    public void animateTo(int target) {
        animateWithDuration(target, 180);
    }

    public void animateWithDuration(int target, int duration) {
        if (!isRunning()) {
            this.target = target;
            this.duration = duration;
            start();
        } else if (this.animator != null) {
            this.target = target;
            this.duration = duration;
            start();
        }
    }

    @Override
    public void start() {
        this.animator.setDuration((long)this.duration);
        this.animator.setStartDelay((long)this.startDelay);
        this.animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // A fresh pulse goes from 0 up to the target and reverses once, so a 180 ms duration takes
        // 360 ms after the start delay.
        if (!this.animator.isRunning()) {
            this.lastUpdateTime = System.currentTimeMillis();
            this.animator.setIntValues(new int[]{0, this.target});
            // 2 is ValueAnimator.REVERSE: grow to the target, then shrink back
            this.animator.setRepeatMode(2);
            this.animator.setRepeatCount(1);
            // Clearing the listeners first stops repeated starts from stacking duplicate
            // listeners.
            this.animator.removeAllUpdateListeners();
            this.animator.removeAllListeners();
            final LoadingDrawable self = this;
            this.animator.addUpdateListener(animation -> self.onAnimationUpdate(animation));
            this.animator.addListener(new LoadingAnimatorListener(this));
            this.animator.start();
            return;
        }
        // Already running: continue from the current value up to the target and back to zero
        int intValue = ((Integer)this.animator.getAnimatedValue()).intValue();
        // Redirecting runs a single pass at 1.8 times the duration. From 20 with a target of 50
        // and a duration of 180, it runs 20→50→0 in 324 ms.
        this.animator.setIntValues(new int[]{intValue, this.target, 0});
        this.animator.setRepeatCount(0);
        this.animator.setDuration((long)((int)(((double)this.duration) * 1.8d)));
        this.animator.setStartDelay((long)this.startDelay);
        this.animator.setInterpolator(new AccelerateDecelerateInterpolator());
        this.animator.start();
    }

    private void onAnimationUpdate(ValueAnimator animation) {
        // Skips invalidation for any frame within 30 ms of the last redraw request.
        if (System.currentTimeMillis() - this.lastUpdateTime > 30 ) {
            invalidateSelf();
            this.lastUpdateTime = System.currentTimeMillis();
        }
    }

    @Override
    public void stop() {
        this.animator.end();
    }

    @Override
    public boolean isRunning() {
        return this.animator.isRunning();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds == null) {
            return;
        }
        // An odd width loses one pixel on the right so that width / 2 is exact; a width of 11
        // becomes 10, giving radius 5 centred at left + 5.
        if (bounds.width() % 2 != 0) {
            bounds.right--;
        }
        if (this.animator.isRunning()) {
            canvas.save();
            int intValue = (Integer)this.animator.getAnimatedValue();
            // Draws a full-width rectangle as tall as the current value, with circles of radius
            // width / 2 centred on its top and bottom edges. A width of 10 and a value of 40 give
            // a shape 50 px tall.
            canvas.drawRect((float)bounds.left, (float)(bounds.centerY() - (intValue / 2)), (float)bounds.right, (float)(bounds.centerY() + (intValue / 2)), this.state.paint);
            canvas.drawCircle((float)bounds.centerX(), (float)(bounds.centerY() - (intValue / 2)), (float)(bounds.width() / 2), this.state.paint);
            canvas.drawCircle((float)bounds.centerX(), (float)(bounds.centerY() + (intValue / 2)), (float)(bounds.width() / 2), this.state.paint);
            canvas.restore();
            return;
        }
        canvas.drawCircle((float)bounds.centerX(), (float)bounds.centerY(), (float)(bounds.width() / 2), this.state.paint);
    }

    /**
     * Clears the view callback and the progress listener before ending the animator. Ending a
     * running animator still reaches onAnimationEnd, but the listener is already null, so no onEnd
     * is sent.
     */
    public void release() {
        setCallback((Callback)null);
        setListener((ProgressCallback)null);
        if (this.animator != null) {
            if (this.animator.isRunning()) {
                this.animator.end();
            }
            this.animator.cancel();
        }
    }

    /**
     * Works like release but keeps the ProgressCallback, so ending a running pulse still reports
     * onEnd.
     */
    public void reset() {
        setCallback((Callback)null);
        if (this.animator != null) {
            if (this.animator.isRunning()) {
                this.animator.end();
            }
            this.animator.cancel();
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return -1;
    }
}
