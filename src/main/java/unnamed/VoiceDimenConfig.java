/*
 * Turns Dimens2 ratios and design-width pixel values into int pixel sizes for the voice panel,
 * computed once when this class initializes. Ratio-based sizes multiply by Dimens.baseDensity or
 * Dimens.baseScale and truncate. Design sizes scale by Dimens.screenWidth over 360 and round.
 * Later changes to Dimens or Dimens2 do not reach these final fields.
 */
package unnamed;

public class VoiceDimenConfig {

    private static final float baseScale = Dimens.baseScale;
    private static final float baseDensity = Dimens.baseDensity;

    /**
     * The cast truncates toward zero: a ratio of 8 at density 2.5 gives 20, and an unassigned
     * Dimens2 ratio of 0.0f gives 0.
     */
    public static final int sidePadding = (int) (Dimens2.sidePaddingRatio * Dimens.baseDensity);
    public static final int topPadding = (int) (Dimens2.topPaddingRatio * Dimens.baseDensity);
    public static final int bottomPadding = (int) (Dimens2.bottomPaddingRatio * Dimens.baseDensity);
    /**
     * The key height, icon, label and column gap scale by baseScale instead of baseDensity.
     */
    public static final int keyHeight = (int) (Dimens2.keyHeightRatio * Dimens.baseScale);
    public static final int buttonWidth = (int) (Dimens2.buttonSizeRatio * Dimens.baseDensity);
    /**
     * Width and height both use buttonSizeRatio, so the button is square.
     */
    public static final int buttonHeight = (int) (Dimens2.buttonSizeRatio * Dimens.baseDensity);
    public static final int iconSize = (int) (Dimens2.iconSizeRatio * Dimens.baseScale);
    public static final int labelSize = (int) (Dimens2.labelSizeRatio * Dimens.baseScale);

    public static final int rowGap = (int) (Dimens2.rowGapRatio * Dimens.baseDensity);
    public static final int columnGap = (int) (Dimens2.columnGapRatio * Dimens.baseScale);
    public static final int marginBottom = (int) (Dimens2.marginBottomRatio * Dimens.baseDensity);
    public static final int marginTop = (int) (Dimens2.marginTopRatio * Dimens.baseDensity);
    public static final int gapWidth = (int) (Dimens2.gapWidthRatio * Dimens.baseDensity);
    public static final int minimumSize = (int) (Dimens2.minimumSizeRatio * Dimens.baseDensity);

    // 语音面板（CharacterVoiceInputView、VoiceInputView、CurveAnimationView）的尺寸：360 像素宽的设计稿
    // （watch_ui_design_width，与 ime_voice_view_* 同一稿）按屏宽缩放；波形 19 根条：间距 12，条宽 6，高 80，峰高 78
    public static final int voiceButtonWidth = fromDesign(80);
    public static final int voiceButtonHeight = fromDesign(80);
    public static final int voiceIconWidth = fromDesign(36);
    public static final int voiceIconHeight = fromDesign(36);
    public static final int roundStartMarginTop = fromDesign(60);
    public static final int roundStopMarginTop = fromDesign(60);
    public static final int roundTipMarginTop = fromDesign(160);
    public static final int curveViewWidth = fromDesign(330);
    public static final int curveTopMargin = fromDesign(40);
    public static final int curveBarWidth = fromDesign(6);
    public static final int curveBarHeight = fromDesign(80);
    public static final int curveMaxBarHeight = fromDesign(78);

    /**
     * Multiplies before dividing and rounds to the nearest pixel: a 720 px screen maps 80 to 160,
     * and a 454 px screen maps 80 to 100.89, rounded to 101.
     */
    private static int fromDesign(int px) {
        return Math.round(Dimens.screenWidth * px / 360f);
    }
}
