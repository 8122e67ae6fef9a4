package com.evrovan.candview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.evrovan.util.CommonUtil;
import com.evrovan.view.StubViewGroup;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import unnamed.AppContext;
import unnamed.BitmapDecoder;
import unnamed.ButtonImages;
import unnamed.ButtonKeys;
import unnamed.CandidateBarView;
import unnamed.DarkModeHelper;
import unnamed.Dimens;
import unnamed.InputModeHelper;
import unnamed.KeyboardConfig;
import unnamed.LayoutConstants;
import unnamed.StateDrawableView;
import unnamed.ThemeStyle;
import unnamed.ThemeUtils;
import unnamed.ViewStateSets;

public class NewCandidateViewContainer extends StubViewGroup implements Observer {

    private static float sHeightRatio;
    private static float sScale;
    private static final int sMoreCandsMargin = Dimens.isTablet ? Math.round(Dimens.screenWidth * 0.0705f) : 0;

    /** 宽度 */
    private int realWidth;
    /** 候选栏总高度 */
    private int candHeight;

    private int candViewHeight;

    private int handWritingExtraHeight;

    private float bgScaleY = 1.0f;
    private float bgScaleCurrent = 1.0f;
    private int baseHeight;

    private int popupOffsetVertical;

    private int paddingLeft;
    private int paddingRight;

    private int layoutIndex = 7;

    private Rect margins;

    private StateDrawableView imeLeftButton;
    private StateDrawableView imeRightButton;
    private StateDrawableView fadingButton;
    private StateDrawableView candContent;
    private CandidateBarView candList;

    /** 是否位于手写模式 */
    private boolean handWriting = false;
    private boolean qwertyKeyboard = false;

    private Drawable backgroundDrawable = null;

    public NewCandidateViewContainer(Context context) {
        super(context);
        if (Dimens.isTablet) {
            sHeightRatio = CommonUtil.isOptionD() ? 0.8f : 0.48f;
        } else {
            sHeightRatio = CommonUtil.isOptionD() ? 0.73f : 0.419375f;
        }
        sScale = 1.0f;
    }

    public void initViews() {
        logDebug("[initViews]");
        candContent = new StateDrawableView(context);

        candList = new CandidateBarView(context, this);
        candList.setHorizontalEnabled(true);
        candList.setOverscrollMode(0);

        addChild(candList);

        imeLeftButton = new StateDrawableView(context);
        imeLeftButton.setLabel("ButtonImeLeft");
        imeRightButton = new StateDrawableView(context);
        imeRightButton.setLabel("ButtonImeRight");
        fadingButton = new StateDrawableView(context);
        fadingButton.setLabel("ButtonFadding");
    }

    private boolean fullScreenState = false;
    private int bgStyle = -1; //1表示自定义图片

    /**
     * 初始化自定义皮肤元素
     */
    private void layoutItems(ButtonImages images, ThemeStyle style) {
        if (style == null) {
            return;
        }

        if (KeyboardConfig.getInstance().isFullScreen()) {
            popupOffsetVertical = 0;
        } else {
            popupOffsetVertical = (int) (style.getPopupOffsetVertical() * candHeight * 1.0f /
                    style.getHeight() + 0.5f);
        }

        final int screenHeight = Dimens.screenHeight;

        if (margins == null) {
            final Rect marginsForStyle = style.getMargins();
            if (marginsForStyle != null) {
                margins = new Rect(marginsForStyle);
            }
            //Fallback when margins is null
            if (margins == null) {
                margins = new Rect(0, 0, 0, 0);
            }
        }

        if (handWriting) {
            int contentWidth = candList.getViewWidth();
            int requiredWidth = candList.getContainerWidth();
            candHeight = candHeight - handWritingExtraHeight;
            handWritingExtraHeight = 0;
            if (contentWidth > requiredWidth) {
                int widthOfSecondRow = contentWidth - requiredWidth;
                handWritingExtraHeight = widthOfSecondRow;
                candHeight = candHeight + widthOfSecondRow;
            }
            candViewHeight = Math.max(contentWidth, requiredWidth);
        }
        backgroundDrawable = DarkModeHelper.applyDefaultFilter(style.getDefaultBackground());
        applyBackgroundStyle(style);
        setBackgroundColor(Color.TRANSPARENT);

        setInputState(false);

        paddingLeft = margins.left /(float) screenHeight > 0.15f ? (int)(0.15f * screenHeight) : margins.left ;

        paddingLeft = (int) (paddingLeft * 0.8f);
        paddingRight = margins.right /(float) screenHeight > 0.5f ?  (int) (0.5f * screenHeight) : margins.right - candViewHeight / 2;
        if (paddingRight < 0) {
            paddingRight = 0;
        }
        setPadding(paddingLeft, 0, paddingRight, 0);

        int virtualKeyLeft;
        int virtualKeyRight;

        final int imeBottom = candHeight - margins.bottom;
        final int imeTop = imeBottom - candViewHeight;
        final int imeHeight = imeBottom - imeTop;

        int rightMargin = LayoutConstants.maxPaddingRight;
        int leftMargin = LayoutConstants.maxPaddingLeft;
        if (handWriting || paddingLeft > leftMargin) {
            leftMargin = 0;
        } else {
            leftMargin = leftMargin - paddingLeft;
        }

        if (handWriting || paddingRight > rightMargin) {
            rightMargin = 0;
        } else {
            rightMargin = rightMargin - paddingRight;
        }

        virtualKeyRight = realWidth - paddingRight - rightMargin - 10;

        virtualKeyLeft = virtualKeyRight - (int) (1.28 * candViewHeight) * (realWidth - leftMargin - rightMargin) / realWidth;

        candContent.setViewBounds(virtualKeyLeft, imeTop, virtualKeyRight, imeBottom, false);
        candContent.setState(0);
        candContent.selectItem(1, false);

        Drawable imageLeft = images.getDrawable(ButtonKeys.buttonFadding);
        imageLeft = DarkModeHelper.applyDefaultFilter(imageLeft);
        imageLeft.setState(ViewStateSets.enabled);
        fadingButton.setDrawables(new Drawable[]{imageLeft});
        final int buttonImageWidth = imageLeft.getIntrinsicWidth();
        int x = virtualKeyLeft - buttonImageWidth;

        fadingButton.setState(0);
        fadingButton.selectItem(0, true);

        Drawable imageRight = images.getIcon(ButtonKeys.buttonRight);
        imageRight = DarkModeHelper.applyDarkModeFilter(imageRight);
        Drawable[] defaultRight = {imageRight};
        // 图标高度不超过候选区高度，并在其中垂直居中
        int otherHeight = defaultRight[0].getIntrinsicHeight();
        if (otherHeight > imeHeight) otherHeight = imeHeight;
        if (otherHeight > 0) {
            int otherCenter = imeTop + (imeHeight - otherHeight) / 2;
            fadingButton.setViewBounds(x, otherCenter, virtualKeyLeft, otherCenter + otherHeight, false);
        } else {
            fadingButton.setViewBounds(x, imeTop, virtualKeyLeft, imeBottom, false);
        }

        imeRightButton.setDrawables(defaultRight);
        int rightButtonLeft = x - imeRightButton.getItemWidth();
        imeRightButton.setViewBounds(rightButtonLeft, imeTop, x, imeBottom, false);
        imeRightButton.setState(0);
        imeRightButton.selectItem(0, true);

        Drawable imageLeft2 = images.getIcon(ButtonKeys.buttonLeft);

        imageLeft2 = DarkModeHelper.applyDarkModeFilter(imageLeft2);

        Drawable[] defaultLeft = {imageLeft2};
        imeLeftButton.setDrawables(defaultLeft);
        x = paddingLeft + leftMargin;

        x = x + imeLeftButton.getItemWidth();
        imeLeftButton.setViewBounds(paddingLeft + leftMargin, imeTop, x, imeBottom, false);
        imeLeftButton.setState(0);
        imeLeftButton.selectItem(0, true);

        candList.setLayoutHeight(candViewHeight);

        invalidate();
    }

    @Override
    public void drawChildren(Canvas canvas) {
        super.drawChildren(canvas);
    }

    @Override
    public void drawBackground(Canvas canvas) {
        if (MoreCandsEntranceView.getInstance(getContext()).getVisibility() == VISIBLE) {
            candList.setViewBounds(0, candHeight - margins.bottom - candViewHeight,
                    realWidth - MoreCandsEntranceView.getInstance(getContext()).getPreferredWidth() - sMoreCandsMargin,
                    candHeight - margins.bottom, true);
        } else {
            candList.setViewBounds(0, candHeight - margins.bottom - candViewHeight,
                    realWidth, candHeight - margins.bottom, true);
        }
        super.drawBackground(canvas);
    }

    /**
     * Resets the child views and removes the background.
     */
    @Override
    public void refresh() {
        imeLeftButton.onScrollEnd();
        imeRightButton.onScrollEnd();
        fadingButton.onScrollEnd();
        setBackgroundDrawable(null);
        candList.onScrollEnd();
    }

    @Override
    public void update(Observable observable, Object data) {
        layoutItems(AppContext.getInstance(getContext()).getButtonImages(),
                AppContext.getInstance(getContext()).getThemeStyle(layoutIndex));
    }

    /**
     * 设置当前是否手写模式
     */
    public void setIsHandWriting(boolean handWriting) {
        this.handWriting = handWriting;
    }

    /** 是否在手写模式 */
    public boolean isHandWriting() {
        return handWriting;
    }

    public void setIsQwertyKeyboard(boolean qwertyKeyboard) {
        this.qwertyKeyboard = qwertyKeyboard;
    }

    public void setEnabledState(boolean enabled) {
    }

    public void setInputState(boolean enabled) {
        if (enabled) {
            candContent.selectItem(0, false);
        } else {
            candContent.selectItem(1, false);
        }
    }

    public void setInputState(boolean currentAssociation, boolean needAssociation) {
        if ((!currentAssociation && needAssociation) || (currentAssociation && needAssociation)) {
            MoreCandsEntranceView.getInstance(getContext()).setExpanded(false);
        } else if (currentAssociation && !needAssociation && !InputModeHelper.isMode8To10(InputModeHelper.getInputMode())) {
            MoreCandsEntranceView.getInstance(getContext()).setExpanded(true);
        } else {
            MoreCandsEntranceView.getInstance(getContext()).setExpanded(false);
        }
    }

    public void showCandidates() {
        if (!candList.isIdle()) {
            candList.setState(0);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (candList != null) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(realWidth, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(candHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public int getRealWidth() {
        return realWidth;
    }

    public void setRealWidth(int width) {
        this.realWidth = width;
    }

    public void updateRealWidth() {
        realWidth = (int) (Dimens.screenWidth * sScale);
    }

    public int getCandHeight() {
        return candHeight;
    }

    public CandidateBarView getCandList() {
        return candList;
    }

    private boolean applyBackgroundStyle(ThemeStyle style) {
        if (!KeyboardConfig.getInstance().isCustomBackground()) {
            return false;
        }
        bgStyle = style.getFlags();

        if (baseHeight == 0) {
            return true;
        }

        bgScaleCurrent = bgScaleY * candHeight / baseHeight;
        if (bgScaleCurrent != 1.0f) {
            margins = new Rect(style.getMargins());
            logDebug("----------------mMargins = " + margins + "   mPopupOffsetVertical = " + popupOffsetVertical);
            if (margins != null) {
                margins.set(
                        (int) (margins.left * bgScaleCurrent + 0.5f),
                        (int) (margins.top * bgScaleCurrent + 0.5f),
                        (int) (margins.right * bgScaleCurrent + 0.5f),
                        (int) (margins.bottom * bgScaleCurrent + 0.5f));
            }

            popupOffsetVertical = (int) (style.getPopupOffsetVertical() * bgScaleCurrent + 0.5f);
        } else {
            popupOffsetVertical = (int) (style.getPopupOffsetVertical() * bgScaleCurrent + 0.5f);
        }

        if (style.getDefaultBackground() != null) {
            backgroundDrawable = DarkModeHelper.applyDefaultFilter(style.getDefaultBackground());
            return true;
        }
        int[] states = style.getStates();
        if (states == null || states.length != 6) {
            return true;
        }
        Drawable background = ThemeUtils.loadScaledDrawable(style.getLabel(), states,
                bgScaleCurrent, realWidth, candHeight);
        if (background != null) {
            backgroundDrawable = DarkModeHelper.applyDefaultFilter(background);
            return true;
        }
        return false;
    }

    private boolean computeCandSize(ThemeStyle style) {
        if (style == null) {
            return false;
        }
        margins = new Rect(style.getMargins());
        if (!KeyboardConfig.getInstance().isCustomBackground()) {
            return false;
        }
        bgStyle = style.getFlags();
        logDebug("   mBgStyle = " + bgStyle);

        int originalCandidateHeight = candViewHeight;

        if (bgStyle == 1) {
            String backgroundName = style.getLabel();
            logDebug("   backgroundName = " + backgroundName);
            if (backgroundName == null || backgroundName.trim().equals("")) {
                return false;
            }
            String backgroundPath = ThemeUtils.getThemeDir() + backgroundName;
            File bgFile = new File(backgroundPath);
            logDebug("   backgroundPath = " + backgroundPath);
            if (!bgFile.exists()) {
                return false;
            }
            int[] bgOriginalSize = new int[2];
            BitmapDecoder.readBounds(bgFile, bgOriginalSize);
            logDebug("   mCandidateViewHeight = " + candViewHeight
                    + "   bgOriginalSize[0] = " + bgOriginalSize[0]
                    + "   bgOriginalSize[1] = " + bgOriginalSize[1]);
            if (originalCandidateHeight == 0 || bgOriginalSize[0] == 0 || bgOriginalSize[1] == 0) {
                return false;
            }
            final int bgOriginalHeight = bgOriginalSize[1];
            final int stretchableSpace = bgOriginalHeight - margins.top - margins.bottom;
            logDebug("   margins = " + margins);
            if (stretchableSpace > 0) {
                bgScaleY = (float) originalCandidateHeight / (float) stretchableSpace;
                float bgDisplayHeight = bgOriginalHeight * bgScaleY;
                baseHeight = candHeight = (int) (bgDisplayHeight + 0.5f);
            }
        } else {
            baseHeight = candHeight = candViewHeight + margins.top + margins.bottom;
        }
        return true;
    }

    /**
     * Recomputes the candidate bar sizes from the current theme and layout constants.
     */
    public void setKeyboardResizeInfo() {
        Context context = this.context;
        fullScreenState = KeyboardConfig.getInstance().isFullScreen();
        LayoutConstants.updateLayout(context, fullScreenState, qwertyKeyboard);
        final AppContext appContext = AppContext.getInstance(context);
        final ThemeStyle style = appContext.getThemeStyle(layoutIndex);
        final ThemeStyle styleCand = appContext.getThemeStyle(1);

        candHeight = style != null ? style.getHeight() : (int) (Dimens.screenHeight * 0.15625f);
        handWritingExtraHeight = 0;
        updateRealWidth();
        final int styleCandHeight = styleCand != null ? styleCand.getHeight() : (int) (Dimens.screenHeight * 0.15625f);
        candViewHeight = styleCandHeight;
        computeCandSize(style);


        if (LayoutConstants.layoutTotalHeight != 0 && !handWriting) {
            if (LayoutConstants.layoutCandViewHeight == -1) {
                LayoutConstants.layoutCandViewHeight = candViewHeight * LayoutConstants.layoutTotalHeight / candHeight;
                LayoutConstants.layoutOffset = LayoutConstants.layoutCandViewHeight - candViewHeight;
                candViewHeight = LayoutConstants.layoutCandViewHeight;
                candHeight = LayoutConstants.layoutTotalHeight;
            } else {
                if (LayoutConstants.layoutTotalHeight == LayoutConstants.layoutCandViewHeight) {
                    if (candViewHeight == candHeight) {
                        candHeight = candViewHeight = LayoutConstants.layoutTotalHeight;
                    } else {
                        float viewHeightF = (float) LayoutConstants.layoutOffset * candViewHeight / candHeight + candViewHeight;
                        float candHeightF = viewHeightF * candHeight / candViewHeight;
                        candHeight =  (int) (candHeightF + 0.5);
                        candViewHeight = (int) (viewHeightF + 0.5);
                    }
                } else {
                    if (candViewHeight == candHeight) {
                        float viewHeightF = (float) LayoutConstants.layoutOffset * LayoutConstants.layoutTotalHeight / LayoutConstants.layoutCandViewHeight + candViewHeight;
                        candHeight = candViewHeight = (int) (viewHeightF + 0.5);
                    } else {
                        float viewHeightF = (float) LayoutConstants.layoutOffset * LayoutConstants.layoutTotalHeight / LayoutConstants.layoutCandViewHeight * candViewHeight / candHeight + candViewHeight;
                        float candHeightF = viewHeightF * candHeight / candViewHeight;
                        candHeight = (int) (candHeightF + 0.5);
                        candViewHeight = (int) (viewHeightF + 0.5);
                    }
                }
            }
        }

        if (LayoutConstants.defaultCandViewHeight == 0) {
            LayoutConstants.defaultCandViewHeight = styleCandHeight;
        }
        if (styleCand != null) {
            final double scale = styleCand.getScale();
            final int textSlot = styleCand.getTextStyle().size;
            final int candViewHeight = (int) (styleCandHeight * scale * LayoutConstants.getLayoutScale());
            LayoutConstants.layoutSlot = textSlot;
            LayoutConstants.layoutSlotValue = LayoutConstants.computeSlotValue(textSlot, candViewHeight);
        }
    }

    private void logDebug(String msg) {
    }
}
