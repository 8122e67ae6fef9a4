/*
 * Turns each absolute animated value into a relative scroll: it scrolls the keyboard recycler by
 * the change since lastScrollValue and then stores the new value. Example: values 0, 120, 300
 * scroll by 120, then by 180.
 */
package unnamed;

import android.animation.ValueAnimator;

class ScrollUpdateListener  implements ValueAnimator.AnimatorUpdateListener {
    final ImeViewManager owner;

    ScrollUpdateListener(ImeViewManager imeViewManager) {
        owner = imeViewManager;
    }
    @Override public void onAnimationUpdate(ValueAnimator animation) {
        int current = ((Integer) animation.getAnimatedValue()).intValue();
        int delta = current -  owner.lastScrollValue;
        if (owner.keyboardRecycler !=null)
            owner.keyboardRecycler.scrollBy(0, delta);
        owner.lastScrollValue = current;
    }
}
