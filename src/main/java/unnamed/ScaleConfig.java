/*
 * Carries one mutable scale factor, zero by default, which ThemeStyle copies at construction.
 */
package unnamed;

public class ScaleConfig {
    public double scale = 0.0;
}
