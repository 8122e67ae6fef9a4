/*
 * One gradient stop: its color, its offset along the gradient, and its alpha.
 */
package unnamed;

public class GradientStop {
  public int color;
  public float offset;
  public float alpha;
}
