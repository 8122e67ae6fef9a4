/*
 * Draws a keyboard key preview popup in one of two modes. Mode 0 shows a single enlarged key,
 * either an icon or text, on a primary background with a pointer overlay below it. Mode 1 shows a
 * horizontal strip of character cells on a secondary background, where a rounded highlight follows
 * a drag and picks one character. Callers supply backgrounds and text styles, call setText to fix
 * the mode, strings and cell sizes, then call setWidth and setHeight so that onMeasure can force
 * that exact size. updateDragPosition moves the highlight and selectedIndex; drawCells then writes
 * charIndex, which getCurrentChar reads, and every drawing step shares the one textPaint, setting
 * its size and color each time.
 */
package com.sohu.inputmethod.sogou;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.SparseArray;
import android.view.View;

import unnamed.BackgroundInfo;
import unnamed.DarkModeHelper;
import unnamed.Dimens;
import unnamed.Dimens2;
import unnamed.LabelLayout;
import unnamed.ResourceColors;
import unnamed.ShadowStyle;
import unnamed.TextStyle;
import unnamed.ViewStateSets;

public class KeyboardPopupView extends View {
    private float widthScale;
    private float heightScale;
    private int selectedTextColor;
    private int textColor;
    private int previewWidth;
    private int previewHeight;
    /**
     * Pixels by which the primary background reaches down under the pointer overlay: 4 when the
     * primary BackgroundInfo has an overlay, 0 otherwise.
     */
    private int primaryOverlayOffset;
    private int secondaryOverlayOffset;
    /**
     * Horizontal centre, in view pixels, at which both kinds of overlay are drawn.
     */
    private int deltaX;
    /**
     * Last drag state passed to updateDragPosition; the value 1 freezes the selection and stops
     * drawCells from changing charIndex.
     */
    private int dragState;
    /**
     * 0 draws a single preview (icon or text), 1 draws the cell strip; any other value draws
     * nothing beyond the base View.
     */
    private int mode;
    private int primaryOverlayWidth;
    private int primaryOverlayHeight;
    private int secondaryOverlayWidth;
    private int secondaryOverlayHeight;
    /**
     * Index into combinedText of the character getCurrentChar returns; setText seeds it and
     * drawCells rewrites it when it draws the selected cell.
     */
    private int charIndex;
    /**
     * Cell currently selected in mode 1; after a drag into the right half of the last cell it
     * equals charCount and matches no cell.
     */
    private int selectedIndex;
    private int cellPadding;
    private int charCount;
    private int cellWidth;
    private int glyphWidth;
    private int glyphHeight;
    private int colorId;
    private int textDirection;
    private Drawable primaryOverlay;
    private Drawable secondaryOverlay;
    private Drawable primaryBackground;
    private Drawable secondaryBackground;
    private Drawable previewIcon;
    private Rect previewIconBounds;
    private float textSize;
    private float selectedTextSize;
    private float styleScale;
    private float bgRotate;
    private int bgAlpha;
    private String auxText;
    private String combinedText;
    private String text;
    private Rect backgroundPadding;
    /**
     * Keyed by cell position from 0; only left and right are set, and setWidth rebuilds the map.
     */
    private SparseArray<Rect> cellRects;
    /**
     * Left and right come from setWidth or updateDragPosition; top and bottom are recomputed by
     * drawCells on every draw.
     */
    private Rect highlightRect;
    private ShapeDrawable highlightDrawable;
    private Context context;
    private Paint textPaint;

    public KeyboardPopupView(Context context) {
        super(context);
        this.widthScale = 1.0f;
        this.heightScale = 1.0f;
        this.bgRotate = 0.0f;
        this.bgAlpha = 255;
        this.context = context;
        this.cellRects = new SparseArray<Rect>();
        this.highlightRect = new Rect();
        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTypeface(Environment.sBASE_TYPEFACE_ROBOTO);
        // One radius repeated over all eight x/y values rounds every corner of the highlight pill
        // equally.
        final float round = 10.0f;
        final float[] array = new float[8];
        for (int i = 0; i < 8; ++i) {
            array[i] = round;
        }
        this.highlightDrawable = new ShapeDrawable(new RoundRectShape(array, null, null));
        this.primaryOverlayOffset = 0;
        this.secondaryOverlayOffset = 0;
    }

    public void setWidth(final int n) {
        this.previewWidth = (int)(n * this.widthScale);
        // In mode 1 the passed width is ignored and the strip width comes from the cells, e.g.
        // cellWidth 40 and charCount 3 give 120 plus twice cellPadding. This reads mode, cellWidth
        // and charCount, so it must run after setText.
        if (this.mode == 1) {
            this.previewWidth = this.cellWidth * this.charCount;
            this.previewWidth += this.cellPadding * 2;
            this.cellRects.clear();
            final int n2 = this.cellPadding;
            for (int i = 0; i < this.charCount; ++i) {
                final Rect element = new Rect();
                element.left = i * this.cellWidth;
                element.top = 0;
                element.right = element.left + this.cellWidth;
                element.bottom = 0;
                this.cellRects.put(i, element);
                // Only the starting selection places the highlight here; updateDragPosition moves
                // it afterwards.
                if (i == this.selectedIndex) {
                    this.highlightRect.left = element.left + this.cellPadding;
                    this.highlightRect.right = element.right - this.cellPadding;
                }
            }
        }
    }

    /**
     * Adds the active overlay's height minus its overlap to the content height, e.g. n 100,
     * overlay 20 and offset 4 give 116. Overlay sizes come from setBackgroundInfo and the mode
     * from setText, so both must run first.
     */
    public void setHeight(final int n) {
        int n2;
        int n3;
        if (this.mode == 1) {
            n2 = this.secondaryOverlayHeight;
            n3 = this.secondaryOverlayOffset;
        }
        else {
            n2 = this.primaryOverlayHeight;
            n3 = this.primaryOverlayOffset;
        }
        this.previewHeight = n + (n2 - n3);
        // Only mode 0 applies heightScale; the mode 1 height stays unscaled.
        if (this.mode == 0) {
            this.previewHeight = (int)(this.previewHeight * this.heightScale);
        }
    }

    public void setBgRotate(final float bgRotate) {
        this.bgRotate = bgRotate;
    }

    public void setBgAlpha(final int bgAlpha) {
        this.bgAlpha = bgAlpha;
    }

    public int getScaledWidth() {
        return (int)(this.previewWidth * this.widthScale);
    }

    public int getScaledHeight() {
        return (int)(this.previewHeight * this.heightScale);
    }

    /**
     * Answers only in mode 0, returning -1 in mode 1 or when there is neither icon nor text. Icon
     * bounds win over intrinsic size; text is measured at selectedTextSize, plus one pixel before
     * truncation.
     */
    public int getContentWidth() {
        if (this.mode == 0) {
            if (this.previewIcon != null) {
                if (this.previewIconBounds != null) {
                    return this.previewIconBounds.right - this.previewIconBounds.left;
                }
                return this.previewIcon.getIntrinsicWidth();
            }
            if (this.text != null) {
                this.textPaint.setTextSize(this.selectedTextSize);
                return (int)(this.textPaint.measureText(this.text) + 1.0f);
            }
            return -1;
        }
        return -1;
    }

    /**
     * The text branch uses whatever size the shared paint last had, so calling getContentWidth
     * first gives the height at selectedTextSize.
     */
    public int getContentHeight() {
        if (this.mode == 0) {
            if (this.previewIcon != null) {
                if (this.previewIconBounds != null) {
                    return this.previewIconBounds.bottom - this.previewIconBounds.top;
                }
                return this.previewIcon.getIntrinsicHeight();
            }
            if (this.text != null && this.textPaint != null) {
                return this.getTextHeight(this.textPaint);
            }
            return -1;
        }
        return -1;
    }

    public int getCharCount() {
        return this.charCount;
    }

    public int getScaledCellWidth() {
        return (int)(this.cellWidth * this.widthScale);
    }

    public int getCellPadding() {
        return this.cellPadding;
    }

    /**
     * Null text becomes empty and other text is trimmed. The mode and direction passed here decide
     * the strip contents, the starting selection and the cell sizes that setWidth uses later.
     */
    public void setText(String s, final String auxText, final int mode, final int textDirection) {
        if (s != null) {
            s = s.trim();
        }
        else {
            s = "";
        }
        this.text = s;
        this.auxText = auxText;
        this.mode = mode;
        this.textDirection = textDirection;
        // Cell and glyph sizes are density-scaled dimens; the glyph height is also multiplied by
        // widthScale.
        final float density = Dimens.density;
        this.cellWidth = (int)(Dimens.dimens2.popupCellWidth * density * this.widthScale);
        this.glyphWidth = (int)(Dimens.dimens2.popupGlyphWidth * density * this.widthScale);
        this.glyphHeight = (int)(density * Dimens.dimens2.popupGlyphHeight * this.widthScale);
        this.cellPadding = 0;
        // Each direction chooses how text and auxText combine and which position starts selected,
        // e.g. direction 5 with text "a" and auxText "bc" gives "bcBCa", selectedIndex 4 and
        // charCount 5, so "a" starts selected.
        if (this.mode == 1) {
            if (this.textDirection == 0) {
                this.combinedText = this.text + auxText;
                this.selectedIndex = 0;
                this.charCount = this.combinedText.length();
            }
            else if (this.textDirection == 1) {
                this.combinedText = auxText + this.text;
                this.selectedIndex = auxText.length() - 1;
                this.charCount = this.combinedText.length();
            }
            else if (this.textDirection == 2) {
                this.combinedText = this.text + auxText;
                this.selectedIndex = 1;
                this.charCount = this.combinedText.length();
            }
            else if (this.textDirection == 3) {
                this.combinedText = this.text + auxText;
                this.selectedIndex = 0;
                this.charCount = this.combinedText.length();
            }
            else if (this.textDirection == 4) {
                this.combinedText = this.text + auxText.toUpperCase() + auxText;
                this.selectedIndex = 0;
                this.charCount = this.combinedText.length();
            }
            else if (this.textDirection == 5) {
                this.combinedText = auxText + auxText.toUpperCase() + this.text;
                this.selectedIndex = auxText.length() * 2;
                this.charCount = this.combinedText.length();
            }
            else if (this.textDirection == 6) {
                this.combinedText = auxText.toUpperCase() + this.text + auxText;
                this.selectedIndex = auxText.length();
                this.charCount = this.combinedText.length();
            }
            else {
                this.combinedText = this.text;
                this.charCount = this.combinedText.length();
                this.selectedIndex = 0;
                this.mode = 0;
                this.selectedTextColor = this.textColor;
            }
            // Seeding charIndex from selectedIndex lets getCurrentChar answer before the first
            // draw.
            if (this.combinedText != null && this.combinedText.length() > 0) {
                this.charIndex = this.selectedIndex % this.combinedText.length();
            }
        }
        else {
            // Only the non-strip path requests a redraw here; the strip redraws through
            // updateDragPosition.
            this.invalidate();
        }
        // This is checked after the branch, so the fallback to mode 0 keeps its padding, and a
        // later setBackgroundInfo call sets the padding again.
        if (this.mode == 1) {
            this.backgroundPadding = null;
        }
    }

    /**
     * labelStyle sets the selected cell and the mode 0 preview, minorLabelStyle sets the other
     * cells; a missing style leaves size 0 and color 0.
     */
    public void setTextStyle(final LabelLayout labelLayout, final float styleScale) {
        this.styleScale = styleScale;
        if (labelLayout.labelStyle != null) {
            this.selectedTextSize = labelLayout.labelStyle.size * styleScale;
            this.selectedTextColor = labelLayout.labelStyle.color;
            this.textPaint.setTypeface(Environment.sBASE_TYPEFACE_ROBOTO);
        }
        else {
            this.selectedTextSize = 0.0f;
            this.selectedTextColor = 0;
        }
        if (labelLayout.minorLabelStyle != null) {
            this.textSize = labelLayout.minorLabelStyle.size * styleScale;
            this.textColor = labelLayout.minorLabelStyle.color;
        }
        else {
            this.textSize = 0.0f;
            this.textColor = 0;
        }
    }

    /**
     * Only the selected size and color change here; the unselected cell style from an earlier call
     * stays.
     */
    public void setTextStyle(final TextStyle textStyle, final ShadowStyle shadowStyle, final float n) {
        this.selectedTextSize = textStyle.size * n;
        this.selectedTextColor = textStyle.color;
        this.textPaint.setTypeface(Environment.sBASE_TYPEFACE_ROBOTO);
    }

    public void setPreviewIcon(final Drawable previewIcon, final Rect previewIconBounds) {
        this.previewIcon = previewIcon;
        this.previewIconBounds = previewIconBounds;
    }

    /**
     * Both backgrounds must be non-null because setState is called on each. Each overlay's
     * intrinsic size is stored for layout, and the Rect copy constructor keeps later changes to
     * backgroundInfo.padding out of this view.
     */
    public void setBackgroundInfo(final BackgroundInfo backgroundInfo, final BackgroundInfo backgroundInfo2) {
        this.primaryOverlayOffset = 4;
        (this.primaryBackground = backgroundInfo.background).setState(ViewStateSets.enabled);
        if (backgroundInfo.overlay != null) {
            (this.primaryOverlay = backgroundInfo.overlay).setState(ViewStateSets.enabled);
            this.primaryOverlayHeight = this.primaryOverlay.getIntrinsicHeight();
            this.primaryOverlayWidth = this.primaryOverlay.getIntrinsicWidth();
        }
        else {
            this.primaryOverlayOffset = 0;
            this.primaryOverlay = null;
            this.primaryOverlayHeight = 0;
            this.primaryOverlayWidth = 0;
        }
        this.backgroundPadding = new Rect(backgroundInfo.padding);
        this.secondaryOverlayOffset = 0;
        (this.secondaryBackground = backgroundInfo2.background).setState(ViewStateSets.enabled);
        if (backgroundInfo2.overlay != null) {
            (this.secondaryOverlay = backgroundInfo2.overlay).setState(ViewStateSets.enabled);
            this.secondaryOverlayHeight = this.secondaryOverlay.getIntrinsicHeight();
            this.secondaryOverlayWidth = this.secondaryOverlay.getIntrinsicWidth();
        }
        else {
            this.secondaryOverlayOffset = 0;
            this.secondaryOverlay = null;
            this.secondaryOverlayHeight = 0;
            this.secondaryOverlayWidth = 0;
        }
    }

    public void setDeltaX(final int deltaX) {
        this.deltaX = deltaX;
    }

    /**
     * The full font box from metrics top to bottom, which does not depend on the actual glyphs.
     */
    private int getTextHeight(final Paint paint) {
        final Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        return fontMetricsInt.bottom - fontMetricsInt.top;
    }

    /**
     * n is the finger x in strip pixels. The highlight follows it freely while the selection snaps
     * to a cell; a negative x, drag state 1 or any mode but 1 leaves both as they are.
     */
    public void updateDragPosition(final float n, final int dragState) {
        this.dragState = dragState;
        if (this.mode != 1) {
            return;
        }
        if (this.dragState == 1) {
            return;
        }
        if (n < 0.0f) {
            return;
        }
        final int n2 = this.cellPadding;
        this.highlightRect.left = (int)n + n2;
        this.highlightRect.right = this.highlightRect.left + this.cellWidth - this.cellPadding * 2;
        // Finds the first cell whose right edge lies past n, and the right half of cell i selects
        // i + 1. With cellWidth 40, n 50 sits 0.25 into cell 1 and selects 1, while n 70 sits 0.75
        // in and selects 2. Past the last cell nothing matches and the selection stays.
        for (int i = 0; i < this.charCount; ++i) {
            if (n < this.cellWidth * (i + 1)) {
                if ((n - i * this.cellWidth) / this.cellWidth < 0.5f) {
                    this.selectedIndex = i;
                    break;
                }
                this.selectedIndex = i + 1;
                break;
            }
        }
        this.invalidate();
    }

    /**
     * In mode 1 this is the character drawCells last committed, otherwise the trimmed text.
     */
    public String getCurrentChar() {
        if (this.mode == 1) {
            return this.combinedText.substring(this.charIndex, this.charIndex + 1);
        }
        return this.text;
    }

    public int getMode() {
        return this.mode;
    }

    private int getSelectedIndex() {
        if (this.mode == 1) {
            return this.selectedIndex;
        }
        return -1;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (this.mode == 1) {
            this.drawSecondaryBackground(canvas);
            this.drawCells(canvas);
            return;
        }
        if (this.mode == 0) {
            this.drawPrimaryBackground(canvas);
            if (this.previewIcon != null) {
                this.drawPreviewIcon(canvas);
                return;
            }
            this.drawPreviewText(canvas);
        }
    }

    /**
     * The background ends offset pixels below the overlay's top so the two overlap, e.g.
     * previewHeight 116, overlay 20 and offset 4 give background 0..100 and overlay 96..116
     * centred on deltaX. Rotation and alpha apply to the background only, and the dark-mode result
     * replaces the stored drawable.
     */
    public void drawPrimaryBackground(final Canvas canvas) {
        final Rect rect = new Rect(0, 0, this.previewWidth, this.previewHeight - this.primaryOverlayHeight + this.primaryOverlayOffset);
        this.primaryBackground.setBounds(rect);
        this.primaryBackground = DarkModeHelper.applyDarkModeFilter(this.primaryBackground);
        this.primaryBackground.setAlpha(this.bgAlpha);
        canvas.save();
        canvas.rotate(this.bgRotate, (rect.right - rect.left) / 2, (rect.bottom - rect.top) / 2);
        this.primaryBackground.draw(canvas);
        // Restoring before the overlay keeps the pointer unrotated.
        canvas.restore();
        rect.set(this.deltaX - this.primaryOverlayWidth / 2, this.previewHeight - this.primaryOverlayHeight, this.deltaX + this.primaryOverlayWidth / 2, this.previewHeight);
        if (this.primaryOverlay != null) {
            this.primaryOverlay.setBounds(rect);
            this.primaryOverlay = DarkModeHelper.applyDarkModeFilter(this.primaryOverlay);
            this.primaryOverlay.draw(canvas);
        }
    }

    /**
     * Same layout as the primary background but without rotation or alpha; the secondary offset is
     * 0, so the background meets the overlay edge.
     */
    public void drawSecondaryBackground(final Canvas canvas) {
        final Rect rect = new Rect(0, 0, this.previewWidth, this.previewHeight - this.secondaryOverlayHeight + this.secondaryOverlayOffset);
        this.secondaryBackground.setBounds(rect);
        this.secondaryBackground = DarkModeHelper.applyDarkModeFilter(this.secondaryBackground);
        this.secondaryBackground.draw(canvas);
        rect.set(this.deltaX - this.secondaryOverlayWidth / 2, this.previewHeight - this.secondaryOverlayHeight, this.deltaX + this.secondaryOverlayWidth / 2, this.previewHeight);
        if (this.secondaryOverlay != null) {
            this.secondaryOverlay.setBounds(rect);
            this.secondaryOverlay = DarkModeHelper.applyDarkModeFilter(this.secondaryOverlay);
            this.secondaryOverlay.draw(canvas);
        }
    }

    /**
     * Draws the highlight pill, then one character per cell, with the selected cell at the
     * selected size and color.
     */
    private void drawCells(final Canvas canvas) {
        boolean b = this.combinedText == null || this.combinedText.length() == 0;
        if (b) {
            return;
        }
        final int n = this.cellRects.size();
        final int n2 = this.previewHeight - this.secondaryOverlayHeight;
        final int length = this.combinedText.length();
        // The vertical margin centres a glyph-high box in the area above the overlay, e.g. area 80
        // and glyph 50 give top 15 and bottom 65; the horizontal inset narrows the pill from cell
        // width to glyph width.
        final int n3 = (n2 - this.glyphHeight) / 2;
        final int n4 = (this.cellWidth - this.glyphWidth) / 2;
        this.highlightRect.top = n3;
        this.highlightRect.bottom = n2 - n3;
        // Insets go on a copy so the drag-set left and right in the field do not shrink on every
        // frame.
        final Rect highlightRect = new Rect(this.highlightRect);
        highlightRect.left += n4;
        highlightRect.right -= n4;
        if (this.highlightDrawable != null) {
            this.colorId = ResourceColors.primaryColor;
            this.highlightDrawable.getPaint().setColor(DarkModeHelper.darkenColor(this.colorId));
            this.highlightDrawable.setBounds(highlightRect);
            this.highlightDrawable.draw(canvas);
        }
        final int selectedIndex = this.getSelectedIndex();
        for (int i = 0; i < n; ++i) {
            final int key = this.cellRects.keyAt(i);
            final float left = this.cellRects.valueAt(i).left;
            // A cell is selected only when its position equals selectedIndex, and getSelectedIndex
            // gives -1 outside mode 1.
            boolean b2 = Math.abs(i - selectedIndex) == 0;
            int color;
            if (b2) {
                this.textPaint.setTextSize(this.selectedTextSize);
                color = this.selectedTextColor;
            }
            else {
                this.textPaint.setTextSize(this.textSize);
                color = this.textColor;
            }
            this.textPaint.setColor(DarkModeHelper.darkenColor(color));
            // wrap the cell key into the text, negative keys counting back from the end
            int n5;
            if (key >= 0) {
                n5 = key % length;
            }
            else {
                // Key -1 with length 5 gives 1 and then 4, the last character; keys from setWidth
                // run 0..charCount-1 and stay unchanged.
                n5 = -key % length;
                if (n5 > 0) {
                    n5 = length - n5;
                }
            }
            // Starting from the top of a vertically centred font box, subtracting metrics top (a
            // negative value) reaches the baseline, and textBaselineOffset then lifts it.
            final float n6 = (n2 - this.getTextHeight(this.textPaint)) / 2 - this.textPaint.getFontMetricsInt().top - Dimens.dimens2.textBaselineOffset;
            final String substring = this.combinedText.substring(n5, n5 + 1);
            // Drawing commits the selected character to charIndex unless the drag state is 1, so
            // getCurrentChar follows the latest frame.
            if (b2 && this.dragState != 1) {
                this.charIndex = n5;
            }
            // The x position centres the measured glyph within its cell.
            canvas.drawText(substring, left + (this.cellWidth - this.textPaint.measureText(substring)) / 2.0f, n6, this.textPaint);
        }
    }

    /**
     * A null drawable is skipped; the passed rect is narrowed in place by fitDrawableInRect.
     */
    private void drawDrawable(final Canvas canvas, final Drawable drawable, final int[] state, final Rect rect) {
        if (drawable != null) {
            drawable.setState(state);
            drawable.setBounds(this.fitDrawableInRect(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), rect));
            drawable.draw(canvas);
        }
    }

    // Shrinks the rect in place to the given aspect ratio, keeping it centred.
    private Rect fitDrawableInRect(final int n, final int n2, final Rect rect) {
        // Rect 100x60 with a 50x50 drawable takes the else branch: 40 excess width gives left +20
        // and right -20, leaving 60x60. An odd excess such as 5 takes 2 from the left and 3 from
        // the right.
        final int n3 = rect.right - rect.left;
        final int n4 = rect.bottom - rect.top;
        if (n4 * n > n3 * n2) {
            final int n5 = n4 - n3 * n2 / n;
            rect.top += n5 / 2;
            rect.bottom -= n5 - n5 / 2;
        }
        else {
            final int n6 = n3 - n4 * n / n2;
            rect.left += n6 / 2;
            rect.right -= n6 - n6 / 2;
        }
        final int right = rect.right;
        final int left = rect.left;
        final int bottom = rect.bottom;
        int top = rect.top;
        return rect;
    }

    /**
     * Without icon bounds the icon fills the background area inside backgroundPadding, which must
     * then be set. With bounds, a box of their size is centred in that area, and either box is
     * then fitted to the icon's aspect ratio.
     */
    private void drawPreviewIcon(final Canvas canvas) {
        final int n = this.previewHeight - this.primaryOverlayHeight + this.primaryOverlayOffset;
        Rect rect;
        if (this.previewIconBounds == null) {
            rect = new Rect(this.backgroundPadding.left, this.backgroundPadding.top, this.previewWidth - this.backgroundPadding.right, n - this.backgroundPadding.bottom);
        }
        else {
            final int n2 = this.previewIconBounds.right - this.previewIconBounds.left;
            final int n3 = this.previewIconBounds.bottom - this.previewIconBounds.top;
            final int previewWidth = this.previewWidth;
            final int left = (previewWidth - n2) / 2;
            final int top = (n - n3) / 2;
            rect = new Rect(left, top, previewWidth - left, n - top);
        }
        this.drawDrawable(canvas, this.previewIcon, ViewStateSets.enabled, rect);
    }

    /**
     * Draws auxText, not text, at the selected size and color, centred in the background area
     * above the overlay.
     */
    private void drawPreviewText(final Canvas canvas) {
        final int n = this.previewHeight - this.primaryOverlayHeight + this.primaryOverlayOffset;
        this.textPaint.setTextSize(this.selectedTextSize);
        this.textPaint.setColor(DarkModeHelper.darkenColor(this.selectedTextColor));
        // Alpha is set after setColor because setColor replaces the paint's alpha.
        this.textPaint.setAlpha(this.bgAlpha);
        final int textHeight = this.getTextHeight(this.textPaint);
        final float measureText = this.textPaint.measureText(this.auxText);
        if (this.backgroundPadding != null) {
            // The padded area is centred first, and adding 0.5 before the int cast rounds to the
            // nearest pixel; subtracting metrics top turns the box top into a baseline.
            canvas.drawText(this.auxText, (int)(this.backgroundPadding.left + (this.previewWidth - this.backgroundPadding.left - this.backgroundPadding.right - measureText) / 2.0f + 0.5f), (int)(this.backgroundPadding.top + (n - this.backgroundPadding.top - this.backgroundPadding.bottom - textHeight) / 2 + 0.5f) - this.textPaint.getFontMetricsInt().top, this.textPaint);
            return;
        }
        canvas.drawText(this.auxText, (this.previewWidth - measureText) / 2.0f, (n - textHeight) / 2 - this.textPaint.getFontMetricsInt().top, this.textPaint);
    }

    /**
     * Parent constraints are ignored and the view takes the unscaled previewWidth and
     * previewHeight, so setWidth and setHeight must run before layout.
     */
    @Override
    protected void onMeasure(final int n, final int n2) {
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(this.previewWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(this.previewHeight, View.MeasureSpec.EXACTLY));
        this.setMeasuredDimension(this.previewWidth, this.previewHeight);
    }
}
