/*
 * Scroll listener for the keyboard recycler: when scrolling settles and an indicator exists, it
 * moves the page indicator to the value from getLayoutOrientation minus one, skipping -1.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

class IndicatorScrollListener extends RecyclerView.OnScrollListener {
    final ImeViewManager owner;
    IndicatorScrollListener(ImeViewManager imeViewManager) {
        owner = imeViewManager;
    }

    @Override public void onScrollStateChanged(RecyclerView holder, int state) {
        super.onScrollStateChanged(holder, state);
        if (state == RecyclerView.SCROLL_STATE_IDLE
                && owner.pagerIndicator != null) {
            int orientation = owner.keyboardRecycler.getLayoutOrientation();
            if (orientation != -1) {
                owner.pagerIndicator.setCurrentIndex(orientation - 1);
            }
        }
    }
}
