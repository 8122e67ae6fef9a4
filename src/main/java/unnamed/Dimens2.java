/*
 * Holds shared layout numbers as public static fields: size ratios, a few pixel values derived
 * from density or scale, and item counts. Every value is set when the class initializes, as a
 * literal, a copy of an earlier field, or a product with Dimens.baseDensity or Dimens.baseScale.
 * Fields with no initializer start at zero. Other classes such as VoiceDimenConfig read these
 * fields, and since none is final, any code may overwrite them later.
 */
package unnamed;

public class Dimens2 {
    // LayoutConstantsAlt / LayoutConstantsDefault 的两套取值
    public static float layoutConstant01, layoutConstant02, layoutConstant03, layoutConstant04, layoutConstant05,
            layoutConstant06, layoutConstant07, layoutConstant08, layoutConstant09, layoutConstant10,
            layoutConstant11, layoutConstant12, layoutConstant13, layoutConstant14, layoutConstant15,
            layoutConstant16, layoutConstant17, layoutConstant18, layoutConstant19, layoutConstant20,
            layoutConstant21, layoutConstant22, layoutConstant23, layoutConstant24, layoutConstant25,
            layoutConstant26, layoutConstant27, layoutConstant28, layoutConstant29, layoutConstant30,
            layoutConstant31, layoutConstant32, layoutConstant33, layoutConstant34, layoutConstant35,
            layoutConstant36, layoutConstant37, layoutConstant38, layoutConstant39, layoutConstant40,
            layoutConstant41, layoutConstant42, layoutConstant43, layoutConstant44, layoutConstant45,
            layoutConstant46, layoutConstant47, layoutConstant48, layoutConstant49, layoutConstant50,
            layoutConstant51, layoutConstant52, layoutConstant53, layoutConstant54, layoutConstant55,
            layoutConstant56, layoutConstant57, layoutConstant58, layoutConstant59, layoutConstant60,
            layoutConstant61, layoutConstant62, layoutConstant63, layoutConstant64, layoutConstant65,
            layoutConstant66, layoutConstant67, layoutConstant68, layoutConstant69, layoutConstant70,
            layoutConstant71, layoutConstant72, layoutConstant73, layoutConstant74, layoutConstant75,
            layoutConstant76, layoutConstant77, layoutConstant78, layoutConstant79, layoutConstant80,
            layoutConstant81;
    /**
     * Each field name repeats its starting literal, but the name stays the same if code later
     * assigns a different value.
     */
    public static float ratio0_007463 = 0.007463f;
    public static float ratio0_0199 = 0.0199f;
    public static float ratio0_035 = 0.035f;
    public static float ratio0_02736 = 0.02736f;
    public static float ratio0_944444 = 0.944444f;
    public static float ratio0_1542 = 0.1542f;
    /**
     * With no initializer this reads 0.0f until some code assigns it, and the same holds for the
     * layoutConstant fields and every other field declared without a value.
     */
    public static float firstUnsetRatio;
    public static float secondUnsetRatio;
    public static float ratio0_18182 = 0.18182f;
    public static float ratio0_95 = 0.95f;
    public static float ratio0_47118 = 0.47118f;
    public static float factor3_2 = 3.2f;
    public static float thirdUnsetRatio;
    /**
     * This is a separate field with the same starting value as ratio0_0199, so writing one leaves
     * the other unchanged.
     */
    public static float otherRatio0_0199 = 0.0199f;
    public static float factor10_5 = 10.5f;
    public static float fourthUnsetRatio;
    public static float ratio0_084577 = 0.084577f;
    /**
     * An int with no initializer, so it starts at 0.
     */
    public static int firstUnsetCount;
    public static float ratio0_0741 = 0.0741f;
    public static float ratio0_2 = 0.2f;
    public static int secondUnsetCount;
    public static float ratio0_1726 = 0.1726f;
    public static float ratio0_806 = 0.806f;
    public static float ratio0_667 = 0.667f;
    public static float ratio0_3573 = 0.3573f;
    public static float ratio0_119 = 0.119f;
    public static float ratio0_441 = 0.441f;
    public static float ratio0_8135 = 0.8135f;
    public static float ratio0_9383 = 0.9383f;
    public static float ratio0_053 = 0.053f;
    /**
     * This group starts at 0.0f and is read by VoiceDimenConfig when that class initializes. If
     * nothing has assigned these fields by then, the matching pixel sizes there come out as 0.
     */
    public static float labelSizeRatio;
    public static float rowGapRatio;
    public static float columnGapRatio;
    public static float marginBottomRatio;
    public static float sidePaddingRatio;
    public static float marginTopRatio;
    public static float topPaddingRatio;
    public static float bottomPaddingRatio;
    public static float iconSizeRatio;
    public static float buttonSizeRatio;
    public static float keyHeightRatio;
    public static float gapWidthRatio;
    public static float ratio0_831933 = 0.831933f;
    public static float ratio0_422269 = 0.422269f;
    public static float ratio0_1818 = 0.1818f;
    /**
     * Computed once, when this class initializes, from whatever Dimens.baseDensity holds at that
     * moment; a density of 2.0 gives 10.0.
     */
    public static float fiveDp = 5.0f * Dimens.baseDensity;
    public static float ratio0_61364 = 0.61364f;
    public static float ratio0_1692 = 0.1692f;
    public static float ratio0_1493 = 0.1493f;
    public static float ratio0_1791 = 0.1791f;
    public static float ratio0_27612 = 0.27612f;
    /**
     * The division happens before the int cast, so the fraction is dropped: a baseScale of 1080
     * gives 3240 / 402 ≈ 8.06, stored as 8.
     */
    public static int threeUnitSize = (int) ((((float) 3) * Dimens.baseScale) / 402.0f);
    /**
     * Unlike the plain ratios around it, this value is already scaled; a baseScale of 1080 gives
     * about 5.38.
     */
    public static float scaledRatio0_00498 = 0.00498f * Dimens.baseScale;
    public static int count0 = 0;
    public static float ratio0_0 = 0.0f;
    public static float ratio0_09 = 0.09f;
    public static float ratio0_076 = 0.076f;
    public static float ratio0_04229 = 0.04229f;
    public static float ratio0_0364 = 0.0364f;
    public static float ratio0_6625 = 0.6625f;
    public static float ratio0_725 = 0.725f;
    public static float fifthUnsetRatio;
    /**
     * Read by VoiceDimenConfig.minimumSize, and it stays 0 until assigned.
     */
    public static float minimumSizeRatio;
    public static float sixthUnsetRatio;
    public static float seventhUnsetRatio;
    public static float eighthUnsetRatio;
    public static float ninthUnsetRatio;
    public static float tenthUnsetRatio;
    public static float ratio0_11765 = 0.11765f;
    public static float ratio0_2437 = 0.2437f;
    public static float ratio1_0 = 1.0f;
    public static float ratio0_6365 = 0.6365f;
    /**
     * Source of ITEM_COUNT below, which copies the 7 at initialization and does not follow later
     * changes to this field.
     */
    public static int count7 = 7;
    public static float ratio0_27363 = 0.27363f;
    public static float ratio0_2059 = 0.2059f;
    public static int count6 = 6;
    /**
     * A separate field from ratio0_0, even though both start at 0.0f.
     */
    public static float otherRatio0_0 = 0.0f;
    public static float ratio0_02488 = 0.02488f;
    public static float ratio0_04831 = 0.04831f;
    public static float otherRatio0_2 = 0.2f;
    public static float otherRatio0_076 = 0.076f;
    // 按键预览弹出框中一格字符的宽度与字形大小（dp）
    public static float popupCellWidth = 30.0f;
    /**
     * The glyph box is 26 × 30 dp inside a cell 30 dp wide, so the glyph is 4 dp narrower than its
     * cell.
     */
    public static float popupGlyphWidth = 26.0f;
    public static float popupGlyphHeight = 30.0f;
    public static float textBaselineOffset = 0.0f;
    // 双行按键预览相对按键的水平位置：左对齐时的间距、右对齐时的偏移（像素），居左时预览宽度占按键宽度的比例
    public static float previewGap = 0.0f;
    public static float previewXOffset = 0.0f;
    public static float previewWidthRatio = 0.5f;
    // 候选栏（CandidateBarView）：按位置对应 layoutConstant27..32
    public static float horizontalPadding = ratio0_007463, verticalPadding = ratio0_0199, normalScale = ratio0_035,
            darkScale = ratio0_02736, textScale = ratio0_944444, baselineOffset = 0;
    // 符号网格（MoreCandsGridView）：可见行数与图标边距
    public static float symbolRowFraction = factor3_2, symbolIconPadding = fiveDp;
    // 更多候选窗口、符号面板、更多候选入口的比例（取自上面同值的比例）
    public static float sideMarginRatio = ratio0_0741, candHeightRatio = ratio0_8135, simpleSideMarginRatio = ratio0_0741,
            rowHeightRatio = ratio0_2, labelRatio = ratio0_667, itemGapRatio = ratio0_0199, gridHeightRatio = ratio0_806,
            entranceWidthRatio = ratio0_18182;
    // 快捷回复菜单（IMSMenuView）：条目数（首条为切换输入法）、条目高度与宽屏末条高度占菜单高度的比例
    public static int ITEM_COUNT = count7;
    /**
     * Both fields copy their sources at initialization. For a menu 400 px tall they would give
     * about 97 px per item and 47 px for the last item.
     */
    public static float scale = ratio0_2437, lastItemHeightScale = ratio0_11765;
}
