package unnamed;

import android.view.View;

import com.sohu.inputmethod.sogou.SogouTabViewPager;

import java.util.Comparator;

/**
 * Orders pager children: children without the expanded flag come first,
 * then children are ordered by position.
 */
public class LayoutOrderComparator implements Comparator {
  @Override
  public int compare(Object lhs, Object rhs) {
    // Both arguments must be Views whose layout params are the pager's LayoutParams, or the casts
    // throw ClassCastException.
    return compareLayoutParams((View) lhs, (View) rhs);
  }

  public int compareLayoutParams(View lhs, View rhs) {
    SogouTabViewPager.LayoutParams lhsLp =
        (SogouTabViewPager.LayoutParams)lhs.getLayoutParams();
    SogouTabViewPager.LayoutParams rhsLp =
        (SogouTabViewPager.LayoutParams)rhs.getLayoutParams();
    // Children without the expanded flag sort before expanded ones, whatever their positions.
    if (lhsLp.expanded != rhsLp.expanded) {
      return lhsLp.expanded ? 1 : -1;
    }
    // Within the same group, children are ordered by ascending position.
    return lhsLp.position - rhsLp.position;
  }
}
