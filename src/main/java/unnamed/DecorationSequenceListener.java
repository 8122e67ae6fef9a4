/*
 * Animator listener that restarts a decoration's animation a set number of times and then removes
 * the decoration and redraws the popup area. The repeat target comes from the constructor's index
 * argument, and remaining counts the runs that ended normally. A cancel sets a flag, so the next
 * end only hides the decoration.
 */
package unnamed;

import android.animation.Animator;

import com.sohu.inputmethod.sogou.SogouKeyboardView;
import com.sohu.inputmethod.sogou.animation.Decoration;

public class DecorationSequenceListener implements Animator.AnimatorListener {

    final Decoration decoration;

    final SogouKeyboardView view;
    final int index;

    private boolean cancelled;

    private int remaining;

    private int repeats;

    public DecorationSequenceListener(SogouKeyboardView view, int index, Decoration decoration) {
        this.view = view;
        this.index = index;
        this.decoration = decoration;
        this.remaining = 0;
        // repeats takes the index argument: -1 restarts forever, and any other value is the number
        // of extra runs before removal.
        this.repeats = this.index;
        this.cancelled = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        this.decoration.visible = false;
        this.cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.decoration.visible = false;
        if (!this.cancelled) {
            // -1 repeats forever
            if (this.repeats == -1) {
                this.decoration.reset();
                if (animation != null) {
                    animation.start();
                }
            } else {
                // With repeats 2 the first end has remaining 0 and restarts, the second has
                // remaining 1 and restarts, and the third has remaining 2 and removes the
                // decoration, so there are three runs in all.
                if (this.repeats > this.remaining) {
                    this.decoration.reset();
                    if (animation != null) {
                        animation.start();
                    }
                } else if (SogouKeyboardView.getActiveDecorations(this.view) != null) {
                    SogouKeyboardView.resetDecoration(this.view, SogouKeyboardView.getActiveDecorations(this.view), this.decoration);
                    if (SogouKeyboardView.getPopupBounds(this.view).intersect(0, 0, this.view.getWidth(), this.view.getHeight())) {
                        this.view.invalidate(SogouKeyboardView.getPopupBounds(this.view));
                    }
                }
                this.remaining++;
            }
        }
        // Clearing the flag here means a cancel affects only the end that directly follows it.
        this.cancelled = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.cancelled = false;
    }
}
