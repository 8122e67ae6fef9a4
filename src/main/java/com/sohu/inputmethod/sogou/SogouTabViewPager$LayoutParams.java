/*
 * Holds per-child layout parameters for SogouTabViewPager. Both constructors set weight to zero.
 * The XML constructor reads gravity from index 0 of SogouTabViewPager.LAYOUT_ATTRS and falls back
 * to Gravity.TOP when that attribute is absent.
 */
package com.sohu.inputmethod.sogou;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

public class SogouTabViewPager$LayoutParams extends ViewGroup.LayoutParams {

  float weight;

  /**
   * Gravity for the view associated with these LayoutParams.
   *
   * @see android.view.Gravity
   */

  public int gravity;

  public boolean expanded;

  int childIndex;

  public int position;
  boolean dynamic;

  public SogouTabViewPager$LayoutParams() {
    super(MATCH_PARENT, MATCH_PARENT);
    weight = 0;
  }

  public SogouTabViewPager$LayoutParams(Context c, AttributeSet attrs) {
    super(c, attrs);
    TypedArray a = c.obtainStyledAttributes(attrs, SogouTabViewPager.LAYOUT_ATTRS);
    weight = 0;
    gravity = a.getInteger(
        0,
        Gravity.TOP);

    // Recycling releases the TypedArray once gravity has been read. The array must not be used
    // after this.
    a.recycle();
  }
}
