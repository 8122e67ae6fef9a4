/*
 * Animator listener that hides a keyboard decoration when its animation stops. After a normal end
 * it also removes the decoration through the keyboard view's static helpers and redraws the popup
 * area. The cancelled flag is set on cancel and cleared on start and at the close of
 * onAnimationEnd, which lets an end that follows a cancel tell itself apart from a normal finish.
 */
package unnamed;

import android.animation.Animator;

import com.sohu.inputmethod.sogou.SogouKeyboardView;
import com.sohu.inputmethod.sogou.animation.Decoration;

public class DecorationFadeListener implements Animator.AnimatorListener {

    final Decoration decoration;

    final SogouKeyboardView view;

    private boolean cancelled;

    public DecorationFadeListener(SogouKeyboardView view, Decoration decoration) {
        this.view = view;
        this.decoration = decoration;
        this.cancelled = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        this.decoration.visible = false;
        this.cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The decoration is hidden on every end, whether or not it was cancelled.
        this.decoration.visible = false;
        // Removal happens only after an uncancelled run, and only while the view still returns a
        // decorations collection.
        if (!this.cancelled && SogouKeyboardView.getDecorations(this.view) != null) {
            SogouKeyboardView.resetDecoration(this.view, SogouKeyboardView.getDecorations(this.view), this.decoration);
            // intersect clips the popup bounds to the view's rectangle in place and returns false
            // on no overlap, so only the visible part is invalidated, and nothing is invalidated
            // when the popup lies outside the view.
            if (SogouKeyboardView.getPopupBounds(this.view).intersect(0, 0, this.view.getWidth(), this.view.getHeight())) {
                this.view.invalidate(SogouKeyboardView.getPopupBounds(this.view));
            }
        }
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
