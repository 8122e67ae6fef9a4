/*
 * Animator listener that dismisses the keyboard view's popup window when its animation ends or is
 * cancelled, provided the window exists and is showing.
 */
package unnamed;

import android.animation.Animator;

import com.sohu.inputmethod.sogou.SogouKeyboardView;

public class PopupDismissListener implements Animator.AnimatorListener {

    final SogouKeyboardView view;

    public PopupDismissListener(SogouKeyboardView view) {
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Android calls onAnimationEnd after onAnimationCancel, and the isShowing check stops that
        // second call from dismissing again.
        if (SogouKeyboardView.getPopupWindow(this.view) != null && SogouKeyboardView.getPopupWindow(this.view).isShowing()) {
            SogouKeyboardView.getPopupWindow(this.view).dismiss();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (SogouKeyboardView.getPopupWindow(this.view) != null && SogouKeyboardView.getPopupWindow(this.view).isShowing()) {
            SogouKeyboardView.getPopupWindow(this.view).dismiss();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
