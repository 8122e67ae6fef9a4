package unnamed;

/**
 * Class that store information about device design: resources dimensions per orientation & size class.
 */
public class DesignMetrics {
  public int screenMinimum;
  public int screenWidth;
  public int screenHeight;

  /**
   * Design sizes are the divisors when scaling; the screen sizes above are the targets.
   */
  public int designMinimum;
  public int designHeight;
  public int designWidth;

  public float densityScale;
}
