/*
 * Update listener that redraws a key's popup on each animation frame through showPopupAt. It
 * passes the animated value as alpha only when the style's x is 4, and full opacity 255 otherwise.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.sohu.inputmethod.sogou.SogouKeyboardView;

public class KeyAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final KeyInfo key;

    final BgAnimation style;

    final SogouKeyboardView view;

    final int index;

    final int mode;

    public KeyAlphaUpdateListener(SogouKeyboardView view, BgAnimation style, KeyInfo key, int index, int mode) {
        this.view = view;
        this.style = style;
        this.key = key;
        this.index = index;
        this.mode = mode;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The value is read through its string form, so Integer and Float animators both parse; a
        // value of 127.6 becomes alpha 127 through intValue.
        Float animated = Float.parseFloat(animation.getAnimatedValue().toString());
        int alpha = this.style.x == 4 ? animated.intValue() : 255;
        SogouKeyboardView.showPopupAt(this.view, this.key, alpha, this.index, this.mode);
    }
}
