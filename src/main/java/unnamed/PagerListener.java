/*
 * Receives pager scroll progress and page selection, and can change pages.
 */
package unnamed;

public interface PagerListener {
  void onPageScrolled(int position, float positionOffset,
      int positionOffsetPixels);
  void onPageSelected(int position);
  void setCurrentItem(int position, boolean animate);
}
