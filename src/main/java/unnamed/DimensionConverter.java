/*
 * Converts one stored design-space pixel value into screen pixels, with the rule chosen by a type
 * number. ScreenScaler stores the value with setDimensionPx and reads it back through
 * getDimensionFor, so the stored value is state shared between those two calls.
 */
package unnamed;

public class DimensionConverter {

  private DesignMetrics metrics;
  private int dimensionPx;

  public DimensionConverter(DesignMetrics metrics) {
    this.metrics = metrics;
  }

  /**
   * Multiplying by 1.0f first makes the division float: 100 px with designWidth 400 and
   * screenWidth 320 gives 0.25 × 320 = 80, where int division would give 0.
   */
  public int getWidthPx() {
    //noinspection UnnecessaryLocalVariable
    int result = (int)(1.0f * dimensionPx / metrics.designWidth * metrics.screenWidth);
    return result;
  }

  public int getHeightPx() {
    //noinspection UnnecessaryLocalVariable
    int result = (int)(1.0f * dimensionPx / metrics.designHeight * metrics.screenHeight);
    return result;
  }

  public int getDensityPx()
  {
    return (int)(dimensionPx * metrics.densityScale);
  }

  public int getMarginPx()
  {
    //noinspection UnnecessaryLocalVariable
    int result = (int)(1.0f * dimensionPx / metrics.designMinimum * metrics.screenMinimum);
    return result;
  }
  public void setDimensionPx(int dimensionPx) {
    this.dimensionPx = dimensionPx;
  }

  public int getDimensionPx() {
    return dimensionPx;
  }

  /**
   * Type 2 scales by width, 3 by height, 4 by density and 5 by the shorter side; any other type
   * returns the stored value unchanged.
   */
  public int getDimensionFor(int dimensionType) {
      int result;
    switch (dimensionType) {
      case 2:
        result = getWidthPx();
        break;
      case 3:
        result = getHeightPx();
        break;
      case 4:
        result = getDensityPx();
        break;
      case 5:
        result = getMarginPx();
        break;
      default:
        result = getDimensionPx();
        break;
    }

    return result;
  }

  public DesignMetrics getMetrics() {
    return metrics;
  }
}
