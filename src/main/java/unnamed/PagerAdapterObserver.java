/*
 * Sends both adapter change and invalidation callbacks to the same pager refresh, so the pager
 * handles them identically.
 */
package unnamed;

import android.database.DataSetObserver;

import com.sohu.inputmethod.sogou.SogouTabViewPager;

/** Forwards adapter data changes to the pager. */
public class PagerAdapterObserver extends DataSetObserver {
  final SogouTabViewPager pager;
  private PagerAdapterObserver(SogouTabViewPager pager) {
    this.pager = pager;
  }
  @Override
  public void onChanged() {
    pager.dataSetChanged();
  }
  @Override
  public void onInvalidated() {
    pager.dataSetChanged();
  }
}
