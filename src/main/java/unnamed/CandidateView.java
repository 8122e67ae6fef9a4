/*
 * Base view for a candidate strip that measures, highlights and pages through words held in a
 * CandidateList, while layout, drawing and movement come from subclasses: moveToIndex,
 * getRowWidth, hasCorrection and several hooks are empty or return defaults here. Each candidate
 * is classified by its text prefix, its score from the list and the view flags, and
 * getTypeForCandidate folds those tests into one code. measureCandidate uses the same tests to add
 * mark widths. Paging moves selectedIndex by pageStep over the list's indices, with moveSelection
 * or movePageForward as fallbacks when hasDelete is set. initDrawing and releaseDrawing toggle
 * attached, which changes highlight state and how text size is measured.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.view.View;
import android.view.animation.Animation;

import com.sohu.inputmethod.sogou.Environment;
import com.sohu.inputmethod.sogou.ime.jni.BaseJNIInterface;

import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class CandidateView extends ScrollContainer implements Animation.AnimationListener, Observer {
    /**
     * Sizes scale by Environment.FRACTION_BASE_DENSITY and are truncated to int, so NO_PADDING is
     * 0 for any finite factor.
     */
    public static final int NO_PADDING = (int) (0.0f * Environment.FRACTION_BASE_DENSITY);
    /**
     * Used as the whole width of unicode-escape text in measureCandidate, whatever the text, and
     * as the default emojiSize.
     */
    public static final int FIXED_WIDTH = (int) (20.0f * Environment.FRACTION_BASE_DENSITY);
    public static final int DIVIDER_WIDTH = (int) (2.0f * Environment.FRACTION_BASE_DENSITY);
    public boolean autoCorrect = true;
    public boolean highlightSelected = false;
    public int textLines = 2;
    protected float touchSlop;
    protected int touchedIndex;
    protected int scrollOffsetX = 0;
    protected int scrollOffsetY = 0;
    protected int[] location = new int[2];
    protected Paint shadowPaint;
    protected Paint textPaint;
    protected boolean scrollEnabled = false;
    /**
     * Bound to this view: DelayedActionHandler.schedule cancels through this field, and
     * onTouchReleased cancels any pending highlight.
     */
    protected DelayedActionHandler delayedHandler = new DelayedActionHandler(this);
    protected KeyTimer mainPopup;
    protected int[] padding = new int[2];
    protected Drawable leftCap;
    protected float leadingWidth;
    protected float trailingWidth;
    protected float itemSpacing;
    protected float spacingX;
    protected float spacingY;
    protected float correctionWidth;
    protected float highlightWidth;
    protected float gapWidth;
    protected float ellipsisWidth;
    protected float horizontalPadding;
    /**
     * Floor on the content width in measureCandidate, applied before the two horizontal paddings
     * are added.
     */
    protected float minWidth = 24.0f;
    protected float rowHeight;
    protected float textOffsetY;
    protected float textOffsetX;
    protected CandidateList candidateList;
    protected float maxWidth;
    protected float unitWidth;
    protected int pressedTextColor;
    protected int textColor;
    protected int columnCount;
    protected int rowCount;
    protected boolean touchable;
    protected Drawable backgroundDrawable;
    protected Drawable correctionDrawable;
    protected Drawable highlightBackground;
    protected BackgroundInfo touchTracker;
    protected int lastIndex = -1;
    protected int lastColumn;
    protected Layout.Alignment alignment;
    protected Paint.FontMetricsInt fontMetrics;
    protected Paint.FontMetricsInt drawMetrics;
    /**
     * -1 means nothing is pending; clear() resets it and redraws only when it was set, and
     * getHighlightStyle highlights it while longPressActive.
     */
    protected int pendingIndex = -1;
    /**
     * Can be true only while pendingShow is true; setPendingHidden and setPendingShow both keep
     * that rule.
     */
    protected boolean pendingHidden = false;
    protected Rect clipRect = null;
    protected Canvas drawCanvas = null;
    protected int pageCount;
    protected boolean hasDelete;
    protected SlideAnimationBuffer renderThread = null;
    protected int pageStep;
    protected boolean longPressActive = false;
    protected KeyHandler candidateListener;
    /**
     * Index into candidateList.indices for the current page; the paging helpers move it by
     * pageStep.
     */
    protected int selectedIndex;
    /**
     * Highlighted candidate within the current page; dismissAll sets it to -1, after which
     * getSelectedCandidateOffset returns 0 and getHighlightStyle no longer matches it for any
     * non-negative index.
     */
    protected int cursorPosition;
    protected Drawable selectedDrawable;
    protected Drawable pressedDrawable;
    protected Drawable rightArrowDrawable;
    protected Drawable leftArrowDrawable;
    protected Drawable expandDrawable;
    protected ExpandPopup expandPopup;
    protected TextStyle candidateStyle;
    protected boolean hasExpandIcon;
    protected Paint measurePaint;
    protected boolean textSizeEnabled;
    /**
     * Extra width added to every measured candidate; it is 0 unless setTextSizeEnabled(true) ran,
     * but measureCandidate overwrites it with the paint text size whenever attached.
     */
    protected float textSizeWidth;
    protected Drawable iconDrawable;
    protected boolean pressed = false;
    protected int hoverIndex = -1;
    protected boolean attached;
    protected Vector<RectF> hitRects;
    protected Drawable hoverDrawable;
    public String viewName;
    protected boolean uppercase = false;
    protected int scrollPosition;
    protected float symbolWidth;
    protected boolean symbolMode;
    protected int lastPressed = -1;
    protected boolean pendingShow = false;
    private boolean moreSuggestionsEnabled = false;
    protected boolean visibleFlag;
    protected boolean expandFlag;
    private boolean gestureEnabled = false;
    // 候选栏（CandidateBarView）与更多候选（MoreCandsGridView）共用的标记图标、间距和状态
    protected float contactWidth;
    protected float contactHeight;
    protected Drawable correctDrawable;
    protected float correctWidth;
    protected float correctHeight;
    protected Drawable correctHDrawable;
    protected float correctHWidth;
    protected float correctHHeight;
    protected Drawable enterpriseDrawable;
    protected float enterpriseWidth;
    protected float enterpriseHeight;
    protected Drawable cloudSameDrawable;
    protected float cloudSameWidth;
    protected float cloudSameHeight;
    protected int itemGap;
    protected int columnGap;
    protected int emojiSize = FIXED_WIDTH;
    protected int lastNotified = -1;
    protected boolean suppressTouch;
    protected int pressFlag;

    public CandidateView(Context context, View parent) {
        super(context, parent);
    }

    public void clear() {
        if (this.pendingIndex != -1) {
            this.pendingIndex = -1;
            invalidateBounds();
        }
    }

    /**
     * Ignored unless pendingShow is set; in that case pendingHidden is forced to false.
     */
    public void setPendingHidden(boolean pendingHidden) {
        if (this.pendingShow) {
            this.pendingHidden = pendingHidden;
        } else {
            this.pendingHidden = false;
        }
    }

    /**
     * Scrolling must be enabled in at least one direction (inherited flags) for pendingShow to
     * stay true, and turning it off also clears pendingHidden so the two flags stay consistent.
     */
    public void setPendingShow(boolean pendingShow) {
        if (this.horizontalEnabled || this.verticalEnabled) {
            this.pendingShow = pendingShow;
        } else {
            this.pendingShow = false;
        }
        if (!this.pendingShow) {
            this.pendingHidden = false;
        }
    }

    /**
     * Uses the same scroll guard as setPendingShow, so a long press can't be marked active while
     * both directions are disabled.
     */
    public void setLongPressActive(boolean longPressActive) {
        if (this.horizontalEnabled || this.verticalEnabled) {
            this.longPressActive = longPressActive;
        } else {
            this.longPressActive = false;
        }
    }

    public void setVisibleFlag(boolean flag) {
        this.visibleFlag = flag;
    }

    public void setExpandFlag(boolean flag) {
        this.expandFlag = flag;
    }

    public boolean isVisibleFlag() {
        return this.visibleFlag;
    }

    public boolean isExpandFlag() {
        return this.expandFlag;
    }

    public void applyStyle(ButtonImages images, ThemeStyle style) {
    }

    @Override
    public void update(Observable observable, Object data) {
    }

    /**
     * Needs measurePaint to be set already; disabling drops the extra width to 0.
     */
    public void setTextSizeEnabled(boolean enabled) {
        this.textSizeEnabled = enabled;
        this.textSizeWidth = this.textSizeEnabled ? this.measurePaint.getTextSize() : 0.0f;
    }

    public void setCandidateListener(KeyHandler listener) {
        this.candidateListener = listener;
    }

    /**
     * Only the cursor candidate, or the pending one during a long press, can leave the enabled
     * state: it gets pressed when highlightSelected is on, otherwise focused when autoCorrect and
     * attached are both on. E.g. cursorPosition 2, highlightSelected false, autoCorrect and
     * attached true gives focused for index 2 and enabled for index 3.
     */
    public int[] getHighlightStyle(int index) {
        int[] enabledStyle = ViewStateSets.enabled;
        if (this.cursorPosition == index || (this.longPressActive && this.pendingIndex == index)) {
            if (this.highlightSelected) {
                enabledStyle = ViewStateSets.pressed;
            } else if (this.autoCorrect && this.attached) {
                enabledStyle = ViewStateSets.focused;
            }
        }
        return enabledStyle;
    }

    /**
     * Drops one more character on each pass, starting with the very first pass, until the kept
     * part plus ellipsisWidth fits availableWidth. At one character it returns even if that still
     * doesn't fit, and text of length 0 or 1 comes back unchanged.
     */
    public CharSequence truncateText(CharSequence text, float availableWidth) {
        int length = text.length();
        if (length <= 1) {
            return text;
        }
        // Text starting with a letter or digit, or any text while the list is dirty, takes the
        // tail-keeping branch below; other text takes the first branch.
        boolean shouldTruncate = Character.isLetterOrDigit(text.charAt(0));
        int end = length;
        while (true) {
            end--;
            if (!shouldTruncate && !this.candidateList.dirty) {
                if (!(this.textPaint.measureText(text, length - end, length) + this.ellipsisWidth <= availableWidth) && end > 1) {
                    continue;
                }
                return "..." + text.subSequence(0, end);
            }
            // Keep the tail of the text behind the ellipsis
            int start = length - end;
            // E.g. "abcdef": end 5 tests "bcdef", then "cdef" and so on, returning the first tail
            // that fits after the ellipsis, or "...f" once end reaches 1.
            if (this.textPaint.measureText(text, start, length) + this.ellipsisWidth <= availableWidth || end <= 1) {
                return "..." + text.subSequence(start, length);
            }
        }
    }

    public void onHighlight(int word) {
    }

    public void setTouchedIndex(int index) {
        this.touchedIndex = index;
    }

    /**
     * Width is text width plus textSizeWidth plus mark widths, raised to minWidth, plus
     * horizontalPadding on each side. E.g. text 30, no extras, padding 6 gives 42; text 10 with
     * minWidth 24 gives 24 + 12 = 36. Null text gives 0.
     */
    public float measureCandidate(CharSequence text, int index) {
        float width = 0.0f;
        float leftWidth = 0.0f;
        float rightWidth = 0.0f;
        if (text == null) {
            return 0.0f;
        }
        if (this.attached) {
            this.textSizeWidth = this.measurePaint.getTextSize();
        }
        // A negative index, as passed by the one-argument overload, adds no mark width. Symbol
        // candidates take precedence over corrections, which take precedence over the leading
        // gesture mark on candidate 0; CandidateBarView never gets that leading mark.
        if (index >= 0) {
            if (isSymbolCandidate(index)) {
                leftWidth = this.symbolWidth;
            } else if (hasCorrection(index)) {
                if (index == this.cursorPosition && this.highlightSelected) {
                    rightWidth = this.highlightWidth;
                } else {
                    rightWidth = this.correctionWidth;
                }
            } else if (index == 0 && isGestureEnabled() && !(this instanceof CandidateBarView)) {
                leftWidth = this.leadingWidth;
            }
        }
        // Uppercasing happens before measuring, so the width is that of the uppercased string.
        if (this.uppercase) {
            text = text.toString().toUpperCase();
        }
        if (isUnicodeEscapeText(text, 0)) {
            width = (float) FIXED_WIDTH;
        } else {
            width = this.textPaint.measureText(text, 0, text.length()) + this.textSizeWidth + leftWidth + rightWidth;
        }
        float baseWidth = this.minWidth;
        if (width < baseWidth) {
            width = baseWidth;
        }
        return (2.0f * this.horizontalPadding) + width;
    }

    public float measureCandidate(CharSequence text) {
        return measureCandidate(text, -1);
    }

    public void showPopupForCandidate(int index) {
    }

    /**
     * Both page checks return false for a missing or empty word list; otherwise the list answers
     * for selectedIndex.
     */
    public boolean hasPreviousPage() {
        if (this.candidateList == null || this.candidateList.words == null) {
            return false;
        }
        if (this.candidateList.words.isEmpty()) {
            return false;
        }
        return this.candidateList.hasNextBelow(this.selectedIndex);
    }

    public boolean hasNextPage() {
        if (this.candidateList == null || this.candidateList.words == null) {
            return false;
        }
        if (this.candidateList.words.isEmpty()) {
            return false;
        }
        return this.candidateList.isPositive(this.selectedIndex);
    }

    public final boolean moveSelection(boolean refresh, boolean highlight, boolean forward) {
        return moveToIndex(refresh, highlight, forward, 0);
    }

    /**
     * The result of getRowWidth over the full word range is dropped, so that call matters only
     * where an override does more than return a value. The target is then the second-to-last entry
     * of indices, which is negative when indices holds fewer than two entries.
     */
    public final boolean movePageForward(boolean refresh, boolean highlight, boolean forward) {
        getRowWidth(0, this.candidateList.words.size() - 1);
        return moveToIndex(refresh, highlight, forward, this.candidateList.indices.size() - 2);
    }

    /**
     * Targets selectedIndex - pageStep with no bounds check; any range checking is left to
     * moveToIndex.
     */
    public final boolean moveToPrevious(boolean refresh, boolean highlight) {
        return moveToIndex(refresh, highlight, false, this.selectedIndex - this.pageStep);
    }

    /**
     * Moves only when hasPreviousPage holds, then targets selectedIndex + pageStep.
     */
    public final boolean moveToNext(boolean refresh, boolean highlight) {
        if (!hasPreviousPage()) {
            return false;
        }
        return moveToIndex(refresh, highlight, true, this.selectedIndex + this.pageStep);
    }

    /**
     * Returns false here, so every move helper reports failure unless this is overridden.
     */
    public boolean moveToIndex(boolean refresh, boolean highlight, boolean forward, int index) {
        return false;
    }

    /**
     * Must run before drawing: it creates the clip rect, the canvas and a SlideAnimationBuffer
     * named after viewName, then sets attached.
     */
    public void initDrawing() {
        this.clipRect = new Rect();
        this.drawCanvas = new Canvas();
        this.renderThread = new SlideAnimationBuffer(this.context);
        this.renderThread.setName("CandidateView::" + this.viewName);
        this.attached = true;
    }

    /**
     * Recycles the buffer's bitmaps before dropping it; a second call finds renderThread null and
     * only resets the fields.
     */
    public void releaseDrawing() {
        this.drawCanvas = null;
        this.clipRect = null;
        if (this.renderThread != null) {
            this.renderThread.recycleBitmaps();
        }
        this.renderThread = null;
        this.attached = false;
    }

    public void refresh() {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    public void setUppercase(boolean uppercase) {
        this.uppercase = uppercase;
    }

    protected void onCandidateChanged(int currentBegin, int num, boolean force) {
    }

    /**
     * Start of the current page from indices plus cursorPosition. E.g. indices [0, 5, 11],
     * selectedIndex 1 and cursorPosition 2 give 7. Returns 0 when the list is missing,
     * selectedIndex is past the end, or there is no cursor.
     */
    public int getSelectedCandidateOffset() {
        if (this.candidateList == null || this.selectedIndex >= this.candidateList.indices.size() || this.cursorPosition == -1) {
            return 0;
        }
        return this.candidateList.indices.get(this.selectedIndex).intValue() + this.cursorPosition;
    }

    /**
     * Tries moveToNext when hasPreviousPage holds; if that fails, or there is no such page, and
     * hasDelete is set, it falls back to moveSelection toward index 0 with forward true.
     */
    public void selectPrevious() {
        if (hasPreviousPage()) {
            if (moveToNext(true, this.autoCorrect)) {
                return;
            }
            if (this.hasDelete) {
                moveSelection(true, this.autoCorrect, true);
            }
        } else if (this.hasDelete) {
            moveSelection(true, this.autoCorrect, true);
        }
    }

    /**
     * With hasNextPage it steps back by pageStep and ignores the result; otherwise, with
     * hasDelete, it jumps to the second-to-last indices entry with forward false.
     */
    public void selectNext() {
        if (hasNextPage()) {
            moveToPrevious(true, this.autoCorrect);
        } else if (this.hasDelete) {
            movePageForward(true, this.autoCorrect, false);
        }
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    public void onScrollTo(int newPos) {
        if (this.scrollEnabled) {
            showPopupForCandidate(newPos);
        }
    }

    public void attachTo(View parent) {
        this.mainPopup.attachTo(parent);
        if (this.expandPopup != null) {
            this.expandPopup.attachTo(parent);
        }
    }

    /**
     * Zeroes both popup delays, then sets cursorPosition to -1 and redraws, so no candidate keeps
     * the cursor highlight.
     */
    public void dismissAll() {
        this.mainPopup.setDelay(0L);
        if (this.expandPopup != null) {
            this.expandPopup.setDelay(0L);
        }
        this.cursorPosition = -1;
        invalidateBounds();
    }

    /**
     * Cancels the pending delayed highlight first so it can't fire after release, then resets and
     * dismisses whichever popups are showing.
     */
    @Override
    public void onTouchReleased() {
        this.delayedHandler.cancel();
        if (this.mainPopup.isShowing()) {
            this.mainPopup.reset();
            this.mainPopup.dismiss();
        }
        if (this.expandPopup != null && this.expandPopup.isShowing()) {
            this.expandPopup.reset();
            this.expandPopup.dismiss();
        }
    }

    @Override
    public void onLongPress() {
    }

    @Override
    public void onInterceptBegin() {
    }

    public CharSequence getCandidateText(int index) {
        return this.candidateList.getWord(index);
    }

    public Integer getCandidateType(int index) {
        return this.candidateList.getScore(index);
    }

    public int getTypeForCandidate(int index, CharSequence text, int fontSize) {
        if (this.candidateList.dirty) {
            return 0;
        }
        if (this.candidateList.fixed) {
            return 0;
        }
        if (text == null) {
            return 0;
        }
        String candidateText = text.toString();
        if (isSymbolMode()) {
            // Unlike isUnicodeEscape, no minimum length is required here, and code 0 also
            // qualifies.
            if ((fontSize == 0 || fontSize == 3 || fontSize == 7 || fontSize == 26 || fontSize == 29) && candidateText.startsWith("\\u")) {
                return 3;
            }
            if ((fontSize == 24 || fontSize == 25 || fontSize == 27 || fontSize == 28) && candidateText.startsWith("ex")) {
                return 4;
            }
        }
        if (candidateText.startsWith("\\I")) {
            return 5;
        }
        if (isVisibleFlag() && fontSize == 8) {
            return 1;
        }
        if (isExpandFlag() && this.candidateList.getFlags(index).intValue() > 0) {
            return 2;
        }
        if (this.candidateList.getFrequency(index).intValue() > 0) {
            return 7;
        }
        // The native engine is asked only after every other test fails and more suggestions are
        // enabled.
        if (!isMoreSuggestionsEnabled() || BaseJNIInterface.getInstance().getCandidateInfo(index, 5) <= 0) {
            return 0;
        }
        return 6;
    }

    /**
     * True only when visibleFlag is on, the list is neither dirty nor fixed, and the word exists
     * with score 8.
     */
    public boolean isSymbolCandidate(int index) {
        if (!isVisibleFlag()) {
            return false;
        }
        if (this.candidateList.dirty) {
            return false;
        }
        if (this.candidateList.fixed) {
            return false;
        }
        if (this.candidateList.getWord(index) != null && this.candidateList.getScore(index).intValue() == 8) {
            return true;
        }
        return false;
    }

    /**
     * A positive frequency, behind the same dirty/fixed guard as the other tests.
     */
    public boolean isCorrection(int index) {
        if (this.candidateList.dirty) {
            return false;
        }
        if (this.candidateList.fixed) {
            return false;
        }
        return this.candidateList.getFrequency(index).intValue() > 0;
    }

    /**
     * Always false here, so measureCandidate's correction width applies only where this is
     * overridden.
     */
    public boolean hasCorrection(int index) {
        return false;
    }

    public boolean isSymbolText(CharSequence text, Integer score) {
        if (!isVisibleFlag()) {
            return false;
        }
        if (this.candidateList.dirty) {
            return false;
        }
        if (this.candidateList.fixed) {
            return false;
        }
        if (text != null && score.intValue() == 8) {
            return true;
        }
        return false;
    }

    public boolean isUnicodeEscape(int index) {
        if (!isSymbolMode()) {
            return false;
        }
        if (this.candidateList.dirty) {
            return false;
        }
        if (this.candidateList.fixed) {
            return false;
        }
        CharSequence candidate = this.candidateList.getWord(index);
        if (candidate == null) {
            return false;
        }
        if (candidate.length() <= 5) {
            return false;
        }
        int selected = this.candidateList.getScore(index).intValue();
        if ((selected == 3 || selected == 7 || selected == 26 || selected == 29) && candidate.toString().startsWith("\\u")) {
            return true;
        }
        return false;
    }

    /**
     * Same rule as isUnicodeEscape for a given text and score, except that score 0 also passes,
     * which measureCandidate relies on.
     */
    public boolean isUnicodeEscapeText(CharSequence candidate, int selected) {
        if (!isSymbolMode()) {
            return false;
        }
        if (this.candidateList.dirty) {
            return false;
        }
        if (this.candidateList.fixed) {
            return false;
        }
        if (candidate == null) {
            return false;
        }
        if (candidate.length() <= 5) {
            return false;
        }
        if ((selected == 0 || selected == 3 || selected == 7 || selected == 26 || selected == 29) && candidate.toString().startsWith("\\u")) {
            return true;
        }
        return false;
    }

    /**
     * Needs symbol mode, an "ex" prefix and score 24, 25, 27 or 28, with no length rule.
     */
    public boolean isExpressionCandidate(int index) {
        if (!isSymbolMode()) {
            return false;
        }
        if (this.candidateList.dirty) {
            return false;
        }
        if (this.candidateList.fixed) {
            return false;
        }
        CharSequence candidate = this.candidateList.getWord(index);
        if (candidate == null) {
            return false;
        }
        int selected = this.candidateList.getScore(index).intValue();
        if ((selected == 24 || selected == 25 || selected == 27 || selected == 28) && candidate.toString().startsWith("ex")) {
            return true;
        }
        return false;
    }

    public boolean isExpressionText(CharSequence candidate, int selected) {
        if (!isSymbolMode()) {
            return false;
        }
        if (this.candidateList.dirty) {
            return false;
        }
        if (this.candidateList.fixed) {
            return false;
        }
        if (candidate == null) {
            return false;
        }
        if ((selected == 24 || selected == 25 || selected == 27 || selected == 28) && candidate.toString().startsWith("ex")) {
            return true;
        }
        return false;
    }

    public boolean isEmojiCandidate(int index) {
        if (this.candidateList.dirty) {
            return false;
        }
        if (this.candidateList.fixed) {
            return false;
        }
        CharSequence candidate = this.candidateList.getWord(index);
        if (candidate == null) {
            return false;
        }
        if (candidate.toString().startsWith("\\I")) {
            return true;
        }
        return false;
    }

    public boolean isEmojiText(CharSequence candidate) {
        if (this.candidateList.dirty) {
            return false;
        }
        if (this.candidateList.fixed) {
            return false;
        }
        if (candidate == null) {
            return false;
        }
        if (candidate.toString().startsWith("\\I")) {
            return true;
        }
        return false;
    }

    public boolean isSymbolMode() {
        return this.symbolMode;
    }

    public void setSymbolMode(boolean enabled) {
        this.symbolMode = enabled;
    }

    /**
     * Returns 0 here; movePageForward calls it before it reads indices.
     */
    protected int getRowWidth(int currentBegin, int currentEnd) {
        return 0;
    }

    public boolean isMoreSuggestionsEnabled() {
        return this.moreSuggestionsEnabled;
    }

    public void setMoreSuggestionsEnabled(boolean enabled) {
        this.moreSuggestionsEnabled = enabled;
    }

    public boolean isGestureEnabled() {
        return this.gestureEnabled;
    }

    public void setGestureEnabled(boolean enabled) {
        this.gestureEnabled = enabled;
    }

    public void setHasDelete(boolean hasDelete) {
        this.hasDelete = hasDelete;
    }
}
