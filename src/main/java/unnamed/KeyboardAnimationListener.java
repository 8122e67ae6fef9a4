/*
 * Listener for a view animation of the keyboard in which only the end does work. It turns editing
 * off and tells the keyboard delegate the keyboard is hidden. If an accessibility helper exists,
 * it also has the helper recycle its next bitmap and clear its animations.
 */
package unnamed;

import android.view.animation.Animation;

import com.sohu.inputmethod.sogou.SogouKeyboardView;

public class KeyboardAnimationListener implements Animation.AnimationListener {

    final SogouKeyboardView view;

    public KeyboardAnimationListener(SogouKeyboardView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        SogouKeyboardView.setEditing(this.view, false);
        SogouKeyboardView.getKeyboardDelegate(this.view).onKeyboardHidden();
        if (SogouKeyboardView.getAccessibilityHelper(this.view) != null) {
            SogouKeyboardView.getAccessibilityHelper(this.view).recycleNextBitmap();
            SogouKeyboardView.getAccessibilityHelper(this.view).clearAnimations();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
