/*
 * Runnable that sets the pager's scroll state to 0 through a static accessor and then calls
 * resetPosition, in that order.
 */
package unnamed;

import com.sohu.inputmethod.sogou.SogouTabViewPager;

public class PagerResetRunnable implements Runnable {

    final SogouTabViewPager pager;

    public PagerResetRunnable(SogouTabViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        SogouTabViewPager.setScrollState(this.pager, 0);
        this.pager.resetPosition();
    }
}
