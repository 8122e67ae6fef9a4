package unnamed;

public class VoiceDimenConfig {

    private static final float baseScale = Dimens.baseScale;
    private static final float baseDensity = Dimens.baseDensity;

    public static final int sidePadding = (int) (Dimens2.sidePaddingRatio * Dimens.baseDensity);
    public static final int topPadding = (int) (Dimens2.topPaddingRatio * Dimens.baseDensity);
    public static final int bottomPadding = (int) (Dimens2.bottomPaddingRatio * Dimens.baseDensity);
    public static final int keyHeight = (int) (Dimens2.keyHeightRatio * Dimens.baseScale);
    public static final int buttonWidth = (int) (Dimens2.buttonSizeRatio * Dimens.baseDensity);
    public static final int buttonHeight = (int) (Dimens2.buttonSizeRatio * Dimens.baseDensity);
    public static final int iconSize = (int) (Dimens2.iconSizeRatio * Dimens.baseScale);
    public static final int labelSize = (int) (Dimens2.labelSizeRatio * Dimens.baseScale);

    public static final int rowGap = (int) (Dimens2.rowGapRatio * Dimens.baseDensity);
    public static final int columnGap = (int) (Dimens2.columnGapRatio * Dimens.baseScale);
    public static final int marginBottom = (int) (Dimens2.marginBottomRatio * Dimens.baseDensity);
    public static final int marginTop = (int) (Dimens2.marginTopRatio * Dimens.baseDensity);
    public static final int gapWidth = (int) (Dimens2.gapWidthRatio * Dimens.baseDensity);
    public static final int minimumSize = (int) (Dimens2.minimumSizeRatio * Dimens.baseDensity);

}
