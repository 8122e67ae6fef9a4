/*
 * Keeps a running scroll offset for the menu list in the IMSMenuView, which MenuTouchListener
 * reads.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.view.IMSMenuView;

public class MenuScrollListener extends RecyclerView.OnScrollListener {

    final IMSMenuView menuView;

    public MenuScrollListener(IMSMenuView menuView) {
        super();
        this.menuView = menuView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Subtracting dy makes the offset fall when scrolling down: scrolling 30 down and 30 back
        // up leaves it where it started.
        IMSMenuView.setScrollOffset(menuView, IMSMenuView.getScrollOffset(menuView) - dy);
    }
}
