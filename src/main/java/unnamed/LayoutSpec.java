/*
 * Size classes and orientation that ScreenScaler turns into resource configurations.
 */
package unnamed;

public class LayoutSpec {
  public int heightSizeClass = 1;
  public int widthSizeClass = 1;
  public boolean landscape = false;
}
