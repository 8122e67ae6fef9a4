/*
 * Holds where and how a key's main and minor labels are drawn: size, mode, icon rectangle, label
 * positions, visibility, text style and shadow style. LabelLayoutLoader clones a default instance
 * as the starting template for each named layout.
 */
package unnamed;

import android.graphics.RectF;

/**
 * Label / icon layout configuration for key foregrounds and popup labels.
 */
public class LabelLayout implements Cloneable {
    public String layoutName;

    public int width;
    public int height;

    public int mode;

    public RectF iconRect;
    public int labelOrientation;
    public int labelX;
    public int labelY;
    public RectF labelPosition;
    public boolean labelVisible;
    public TextStyle labelStyle;
    public ShadowStyle labelShadowStyle;
    /**
     * Reset to 0 by LabelLayoutLoader on every load and by resetCounters.
     */
    public int labelHeightUnused;
    public int labelHorizontalOffset;

    public int minorLabelX;
    public int minorLabelY;
    public RectF minorLabelPosition;
    public boolean minorLabelVisible;
    public TextStyle minorLabelStyle;
    public ShadowStyle minorLabelShadowStyle;
    public int minorLabelUnused;
    public int minorLabelHorizontalOffset;

    /**
     * Shallow copy: RectF and style objects are shared with the source.
     */
    @Override
    public Object clone() {
        LabelLayout layout = null;
        try {
            layout = (LabelLayout) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return layout;
    }
}
