/*
 * Lays out, draws and handles touch for a grid of input-method candidates in one of two modes
 * chosen by verticalEnabled. In paged mode, page boundaries are appended to candidateList.indices
 * by layoutFixedPage or layoutVariablePage, and drawPage renders one page into a bitmap supplied
 * by renderThread. In scrolling mode, onContentChanged fills rowStartXs and rowStartYs with the
 * start point of each candidate through layoutBalanced, layoutFlowing or layoutFixedWidth, and
 * drawVisibleItems draws only the entries that meet the current scroll window in contentRect.
 * hitRects is shared by layout, drawing and hitTest, so touch hits always reflect the most recent
 * layout or draw pass. notifyTouchListener turns taps into selection, popups and commits, while
 * handleVerticalTouch turns drags into scrolling and flings. applyStyle must run before drawing,
 * because it sets the paints, cell sizes and background and marker drawables that every draw path
 * reads.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.Environment;
import com.sohu.inputmethod.sogou.MoreCandsContainer;
import com.sohu.inputmethod.sogou.SogouIME;
import com.sohu.inputmethod.sogou.ime.jni.BaseJNIInterface;

import java.util.List;
import java.util.Observable;
import java.util.Vector;

public class MoreCandsGridView extends CandidateView {

    /**
     * Log tag for every debug message in this class; it is assigned in the static initializer at
     * the end of the class.
     */
    private static final String TAG;

    /**
     * Set by requestRefresh and consumed on ACTION_UP after a successful commit, where it switches
     * autoCorrect off once and then clears itself.
     */
    private boolean pendingRefresh = false;

    /**
     * Divisor used instead of rowCount when computing cellHeight in symbol view, so symbol rows do
     * not follow the visible row count.
     */
    private static final float ROW_DIVISOR;
    private static final int DEFAULT_ROW_HEIGHT;

    private boolean pendingSelect = false;

    /**
     * Width of one column unit and height of one row. Item widths are whole multiples of cellWidth
     * (span × cellWidth), except where an item is stretched to the right edge. Both values are
     * recomputed in onContentChanged and applyStyle.
     */
    private float cellWidth;
    private float cellHeight;

    /**
     * Receives onFinish after a layout, a page change or a scroll that reaches an edge; it may be
     * null, and every call site checks for that.
     */
    private ScrollListener scrollListener;

    /**
     * Screen-relative y and view-relative x and y of the last ACTION_DOWN. onLongPress hit-tests
     * the down point again from these values, and showPopupForCandidate maps a cell's view top to
     * screen space as downRawY - (downY2 - cell.top).
     */
    private int downRawY;
    private int downX2;
    private int downY2;

    /**
     * When true, the next draw pass calls scrollListener.onFinish and resets the flag. getRowWidth
     * sets it on a page change, and onBoundsSet sets it after a resize.
     */
    private boolean dirtyFlag = false;
    /**
     * Gates the page-flip animation started in moveToIndex; setting it false makes page changes
     * jump with no transition.
     */
    private boolean animated = true;

    /**
     * Number of column units in a row. Spans from measureSpan and measureColumns are capped at
     * this value, so no item can be wider than one full row.
     */
    private int columnCount = 4;

    /**
     * Column count from setGridSize. When it is zero, layoutFixedPage works out a count per page
     * with computeColumns; layoutVariablePage overwrites it with columnCount.
     */
    private int fixedColumns = 0;

    /**
     * Range of candidate indices shown in scrolling mode. drawVisibleItems moves this range as the
     * window scrolls, hitTest scans only this range, and drawGrid sets lastVisibleIndex to the
     * last slot it drew.
     */
    public int firstVisibleIndex;
    public int lastVisibleIndex;

    /**
     * Extra pixels added to the text baseline in drawCandidateItem. The field is static, so every
     * instance shares it and the three-argument constructor run last sets it for all of them.
     */
    private static int symbolTextOffset;

    /**
     * Visible rows per page or screen. ensurePageLayout raises a non-positive value to 1, and
     * drawVisibleItems reloads it from a resource when there are no candidates.
     */
    private int rowCount;

    /**
     * Symbol-view text sizes chosen in drawCandidateItem by which symbol page a candidate index
     * falls in: number size before page 1, symbol size before page 2, and the default size after
     * that.
     */
    private int numTextSize;
    private int symbolTextSize;
    private float defaultTextSize;
    private boolean symbolView = false;
    /**
     * When true, autoCorrect is forced off after each selection change, and the long-press popup
     * shows text from getCachedText instead of the candidate itself.
     */
    private boolean previewMode = false;
    /**
     * -1 is the marker for "no custom size". applyStyle uses customTextSize only in preview mode;
     * otherwise it uses baseTextSize, the theme's normal text size.
     */
    private float customTextSize = -1.0F;
    private float baseTextSize = 0.0F;

    private static final float ICON_PADDING;

    /**
     * Number of candidates relayout assumes when no candidate list is bound; computed from screen
     * density in the static initializer.
     */
    private static final int DEFAULT_CANDIDATE_COUNT;

    private final int maxRows = 9;

    private float pendingOffset = 0.0F;
    /**
     * Total content height of the scrolling grid, returned by getContentBottom. The scroll code
     * uses it to stop at the end and to decide when the listener must be told the bottom edge was
     * reached.
     */
    private int contentBottomValue = 0;
    /**
     * Current and previous scroll window, in content coordinates. setContentBounds copies the
     * current window into the previous one before overwriting it, and drawVisibleItems compares
     * the two bottoms to tell the scroll direction.
     */
    private Rect contentRect = new Rect();
    private Rect previousContentRect = new Rect();
    private boolean keepScroll = false;
    private boolean keepScrollPending = false;
    /**
     * Set by stopScroll. It makes the next drawVisibleItems call scrollListener.onFinish once,
     * even when no edge was reached.
     */
    private boolean pendingNotify = false;
    /**
     * Index of the last candidate in the first rowCount rows, as computed by updateCurrentRow;
     * relayout also sets it to the last slot of the first screen.
     */
    public int currentRowIndex = 0;
    /**
     * Bounds of the run of correction-flagged candidates met during one draw pass. They are reset
     * at the start of each pass and are used so that only one item in the run shows the correction
     * icon.
     */
    private int selectionStart = 0;
    private int selectionEnd = 0;
    /**
     * Scroll y that relayout jumps to when the grid is shown. setCandidatesAt takes it from
     * rowStartYs at the start of the current symbol type's page.
     */
    private float scrollTarget = 0.0F;
    /**
     * Refilled by bindCandidates with one StringBuffer per non-null candidate word.
     */
    private Vector<CharSequence> textBuffers;
    /**
     * Entry i holds the start point of candidate i. Laying out candidate i writes entry i+1, so
     * after n candidates are placed both vectors hold n+1 entries. Two consecutive entries with
     * the same y mean the items share a row, and the difference of their x values minus itemGap is
     * the width of the earlier item.
     */
    private Vector<Float> rowStartXs;
    private Vector<Float> rowStartYs;

    /**
     * Parallel static lists that getCachedText reads by position. They start as null in the static
     * initializer.
     */
    private static List<CharSequence> lastTexts;
    private static List<CharSequence> lastResults;

    /**
     * Horizontal padding inside a cell, set to 0.0299 of the fraction base; for a base of 1000
     * that is 29.9 px.
     */
    private float candidateMargin;
    /**
     * Used only while pressed. The container height becomes cellHeight × fixedRowCount plus the
     * gaps, and onContentChanged raises the value to the total candidate count whenever that count
     * is larger.
     */
    private int fixedRowCount;
    /**
     * Chooses how drawCandidates paints: true uses drawVisibleItems with stored positions, false
     * uses drawGrid's fixed rowCount × columnCount sweep.
     */
    private boolean fullLayout;
    /**
     * currentDrawable is the cell background in symbol view. Outside symbol view, normalDrawable
     * and lastDrawable are the left and right backgrounds chosen per cell. All of them are set in
     * applyStyle and cleared in onScrollEnd.
     */
    private Drawable currentDrawable;
    private Drawable normalDrawable;
    private Drawable lastDrawable;
    private Drawable lastSelectedDrawable;

    /**
     * Turns an empty sequence into null, so callers can use a single null check for both missing
     * and empty text.
     */
    public CharSequence nonEmpty(CharSequence c) {
        return (c == null || c.length() <= 0) ? null : c;
    }

    /**
     * Returns the cached result at pos only if pos is inside both lists and the stored text equals
     * key. For example, with 5 texts and 3 results, positions 0 to 2 can hit and position 3
     * returns null.
     */
    public CharSequence getCachedText(int pos, CharSequence key) {
        if (lastResults == null || lastTexts == null) return null;
        int end = Math.min(lastTexts.size(), lastResults.size());
        if (!(pos >= 0 && pos < end)) return null;
        CharSequence last = lastTexts.get(pos);
        return last.equals(key) ? lastResults.get(pos) : null;
    }

    /**
     * Builds two paints: textPaint for candidate text and measurePaint for footnote-sized icon
     * alignment, whose size applyStyle later sets to 0.4 of the normal text size. Margin and
     * minimum item width come from the shared fraction base; for a base of 1000 the margin is 29.9
     * and the minimum width is 75.
     */
    public MoreCandsGridView(Context context, View window) {
        super(context, window);
        final Resources resources = context.getResources();
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(
                Environment.sBASE_TYPEFACE_ARIAL);
        // Font metrics are captured at the paint's default size here; applyStyle captures them
        // again once the theme text size is set.
        fontMetrics = textPaint.getFontMetricsInt();
        measurePaint = new Paint();
        measurePaint.setAntiAlias(true);
        measurePaint.setColor(
                resources.getColor(
                        com.evrovan.ime.xiaodianlao.R.color.footnote_color));
        // Leaves text-size reservation off, so applyStyle sets textSizeWidth to 0.
        setTextSizeEnabled(false);
        hitRects = new Vector<>();
        rowStartXs = new Vector<>();
        rowStartYs = new Vector<>();
        textBuffers = new Vector<>();
        int fractionBase = Dimens.fractionBase;
        float base = fractionBase;
        candidateMargin =
                0.0299f * base;
        minWidth = base * 0.075f;
        Logger.debug(TAG, "MoreCandsGridView params fractionBase=" + fractionBase + "  mCandidateMargin=" + candidateMargin + "  mMinItemWidth=" + minWidth);
        alignment = Layout.Alignment.ALIGN_CENTER;
        rowCount = 1;
        pageStep = 1;
        // The key timer and the expand popup are created here, once per view; later code calls
        // cancel, reset and dismiss on them but never replaces them.
        mainPopup = new KeyTimer(context, view, 0);
        expandPopup = new ExpandPopup(context, view);
        visibleFlag = false;
        expandFlag = false;
        selectionStart = 0;
        selectionEnd = 0;
        contentRect.set(0, 0, 0, 0);
        // Starts on the shared default list so that drawing and touch code have a list before
        // setCandidates is first called.
        candidateList = CandidateManager.defaultList;
    }

    /**
     * Both branches set four columns; the only difference is symbolTextOffset, which is 3 px for
     * symbol view and 0 otherwise. Because that field is static, creating an instance changes the
     * baseline of all instances.
     */
    public MoreCandsGridView(Context context, View window, boolean symbol) {
        this(context, window);
        symbolView = symbol;
        if (symbolView) {
            columnCount = 4;
            symbolTextOffset = 3;
        } else {
            columnCount = 4;
            symbolTextOffset = 0;
        }
        ScreenScaler screenScaler = new ScreenScaler(context);
        // Symbol text sizes are scaled from dimension resources and stay fixed afterwards;
        // applyStyle does not change them.
        numTextSize = screenScaler.scaleDimension(
                com.evrovan.ime.xiaodianlao.R.dimen.ime_keyboard_symbol_num_text_size);
        symbolTextSize = screenScaler.scaleDimension(
                com.evrovan.ime.xiaodianlao.R.dimen.ime_keyboard_symbol_symbol_text_size);
        defaultTextSize = screenScaler.scaleDimension(
                com.evrovan.ime.xiaodianlao.R.dimen.ime_keyboard_symbol_default_text_size);
    }

    /**
     * Drops all positions and hit rectangles. onContentChanged skips layout while rowStartXs is
     * empty, so relayout or resetPagingState must add the first position again before candidates
     * are placed.
     */
    public void clearLayoutCache() {
        if (rowStartXs != null) rowStartXs.clear();
        if (rowStartYs != null) rowStartYs.clear();
        if (hitRects != null) hitRects.clear();
        selectionStart = 0;
        selectionEnd = 0;
    }

    /**
     * Releases backgrounds and icons, cancels the key timer and clears stored positions.
     * applyStyle must run again before the view can draw cell backgrounds.
     */
    @Override
    public void onScrollEnd() {
        currentDrawable = null;
        normalDrawable = null;
        lastDrawable = null;
        lastSelectedDrawable = null;
        setBackground((Drawable) null);
        mainPopup.cancel();
        if (rowStartXs != null) rowStartXs.clear();
        if (rowStartYs != null) rowStartYs.clear();
        selectionStart = 0;
        selectionEnd = 0;
        releaseDrawing();
    }

    @Override
    public void onBoundsSet(int w, int h, int oldw, int oldh) {
        super.onBoundsSet(w, h, oldw, oldh);
        logParams("onSizeChanged params w=" + w + " h=" + h + " oldw=" + oldw + " oldh=" + oldh);
        logParams(
                "onSizeChanged params mCanScrollVertical=" + verticalEnabled +
                        " mFlipper=" + renderThread);
        if (verticalEnabled) return;
        if (oldw == w && oldh == h) return;
        if (w > 0 && h > 0) {
            if (renderThread == null) return;
            renderThread.setSize(w, h);
            // Content size is the view size minus padding on both sides; for example, a 1080 px
            // wide view with 12 px padding on each side gives 1056.
            contentWidth =
                    getViewWidth() - getPaddingLeft() -
                            getPaddingRight();
            contentHeight =
                    getViewHeight() - getPaddingTop() -
                            getPaddingBottom();
            minWidth = textPaint.getTextSize();
            logParams(
                    "onSizeChanged params getPaddingLeft()=" + getPaddingLeft() +
                            " getPaddingRight()=" + getPaddingRight());
            logParams(
                    "onSizeChanged params getPaddingTop()=" + getPaddingTop() +
                            " getPaddingBottom()=" +
                            getPaddingBottom());
            logParams("onSizeChanged params mContentWidth=" + contentWidth + " mContentHeight=" + contentHeight);
            if (candidateList != null && !candidateList.isEmpty()) {
                // Setting hoverIndex to -1 stops ensurePageLayout from returning early for the
                // current page, and resetIndices drops page boundaries computed for the old width,
                // so the current page is laid out again at the new size.
                hoverIndex = -1;
                candidateList.resetIndices();
                ensurePageLayout(selectedIndex);
                dirtyFlag = true;
                refresh();
                if (scrollListener != null) scrollListener.onFinish();
                return;
            }
            return;
        }
    }

    /**
     * Walks rowStartYs and counts row changes until rowCount rows have been passed. For rowCount 2
     * and ys [0,0,10,10,20], the loop stops at i = 4, so currentRowIndex becomes 3, the last
     * candidate of the second row. With one or zero stored positions the loop exits at i = 1,
     * which gives 0, the same as the guard.
     */
    private void updateCurrentRow() {
        if (candidateList == null || fixedColumns <= 0 || rowCount <= 0 || rowStartYs.size() <= 1) {
            currentRowIndex = 0;
        }
        int remainingRows = rowCount;
        int i;
        for (i = 1; i < rowStartYs.size()
                && (rowStartYs.get(i - 1).intValue() == rowStartYs.get(i).intValue() || --remainingRows > 0); i++) {
        }
        currentRowIndex = i - 1;
    }

    @Override
    protected void onContentChanged() {
        int width = getViewWidth();
        int height = getViewHeight();
        if (width != 0 && height != 0) {
            if (width != 0 && contentWidth != width) {
                contentWidth = width - paddingLeft - paddingRight;
            }
            if (height != 0 && contentHeight != height) {
                contentHeight = height - paddingTop - paddingBottom;
                maxOverscrollY = contentHeight;
            }
            // Splits the content width into columnCount units after removing the gaps between
            // them; for example, 400 px, 4 columns and no gap give 100 px per unit.
            cellWidth = (float) (contentWidth -
                    (columnCount - 1) *
                            itemGap) / columnCount;
            if (symbolView) cellHeight =
                    (contentHeight -
                            (rowCount - 1) *
                                    columnGap) / ROW_DIVISOR;
            else {
                cellHeight = (float) (contentHeight -
                        (rowCount - 1) *
                                columnGap) / rowCount;
            }
            // When renderThread can give no page bitmap, it is given the current view size so that
            // a bitmap exists for drawPage.
            if (renderThread != null && renderThread.flipAndGetBitmap(true) == null)
                renderThread.setSize(width, height);
            if (candidateList != null) {
                int bc = candidateList.getTotalCount();
                int batchSize = candidateList.pageSize;
                int partialRow = candidateList.getOffset();
                // Skips layout when there are no candidates, when no starting position has been
                // stored yet, or when the list is offset and the positions trail the count by more
                // than two batches; in those cases only the container size is kept.
                if (bc == 0 || rowStartXs.size() == 0 || (partialRow > 0 && rowStartXs.size() < bc - batchSize * 2)) {
                    setContainerSize(containerWidth, containerHeight);
                    contentBottomValue = containerHeight;
                    return;
                }
                // More stored positions than candidates means every loaded candidate already has a
                // position (n candidates need n+1 entries), so only the current row is recomputed.
                if (rowStartYs.size() > bc) {
                    setContainerSize(getContainerWidth(), getContainerHeight());
                    updateCurrentRow();
                    return;
                }
                float x1 = paddingLeft;
                float y1 = paddingTop;
                int columns = columnCount;
                int l4 = 0;
                int layoutStart;
                // For an offset list holding at least one full batch, only the last batch is laid
                // out again, starting from its stored position. For example, 60 candidates with a
                // batch size of 20 start at 40; other lists start at 0.
                if (bc >= batchSize && partialRow > 0)
                    layoutStart = bc - batchSize;
                else
                    layoutStart = 0;
                if (rowStartXs.size() > layoutStart)
                    x1 = rowStartXs.get(layoutStart).
                            floatValue();
                if (rowStartYs.size() > layoutStart)
                    y1 = rowStartYs.get(layoutStart).
                            floatValue();
                // Derives the span in columns of the item just before layoutStart. On the same row
                // it is the x distance between the two starts; on a new row it is the distance
                // from the earlier item to the right edge. Both are divided by the whole-pixel
                // cell width.
                if (layoutStart > 0) {
                    int prev = layoutStart - 1;
                    float f1 = rowStartYs.get(prev).
                            floatValue();
                    float f2 = rowStartXs.get(prev).floatValue();
                    l4 = (int) ((y1 == f1 ? x1 - f2 : contentWidth - f2 - itemGap) / (int) cellWidth);
                }
                // Chooses the layout: single-column fixed slots when the previous item spans
                // exactly one column in input modes 8 to 10, balanced rows when the column count
                // is even and above 2, and greedy flowing rows in all other cases.
                if (l4 == 1 && InputModeHelper.isMode8To10(InputModeHelper.getInputMode())) {
                    float width1 = cellWidth;
                    layoutFixedWidth(layoutStart, bc, columns, (int) (x1 / width1), x1, y1, width1);
                } else if (columns > 2 && columns % 2 == 0) {
                    layoutBalanced(columns, layoutStart, x1, y1);
                } else {
                    layoutFlowing(columns, layoutStart, x1, y1);
                }
                // extendToProbableCount may add placeholder positions beyond the loaded count; it
                // returns the index of the last position it made sure exists.
                int lastRow = extendToProbableCount(bc);
                float f = rowStartYs.get(lastRow).floatValue();
                // When that last position sits on the same row as the one before it, the row is
                // still open, so one row height plus a gap is added. With cellHeight 50 and no
                // gap, y 100 becomes 150.
                if ((int) f ==
                        (int) rowStartYs.get(lastRow - 1).
                                floatValue())
                    f = f + cellHeight + columnGap;
                float contentBottom = height;
                // The content is never shorter than the view, so a short list still fills the
                // visible area.
                if (!(f < contentBottom)) contentBottom = f;
                if (pressed) {
                    fixedRowCount = (fixedRowCount > bc) ? fixedRowCount : bc;
                    setContainerSize(width, (int) (cellHeight * fixedRowCount + columnGap * (fixedRowCount - 1))
                            + getPaddingTop() + getPaddingBottom());
                } else {
                    setContainerSize(width, (int) contentBottom);
                }
            } else if (pressed && verticalEnabled && candidateList != null) {
                int bc = candidateList.getTotalCount();
                fixedRowCount = (fixedRowCount > bc) ? fixedRowCount : bc;
                setContainerSize(width, (int) (cellHeight * fixedRowCount + columnGap * (fixedRowCount - 1))
                        + getPaddingTop() + getPaddingBottom());
            } else {
                setContainerSize(width, height);
            }
            // The container height is saved as the content bottom, which scroll limits and edge
            // notifications read.
            contentBottomValue = getContainerHeight();
            return;
        }
    }

    /**
     * While candidates are still loading, asks the native engine for the number of candidates it
     * expects, capped at the maximum word count. When the last loaded item spans one column, it
     * lays out one-column placeholders up to that number, so the scroll range already covers
     * candidates that have not arrived. For example, 30 loaded and 50 expected places slots 30 to
     * 49 and returns 50.
     */
    private int extendToProbableCount(int count) {
        if (pendingShow && candidateList != null && !candidateList.isEnded() && !pressed) {
            int probable = BaseJNIInterface.getInstance().getCandidateProbableNumNative();
            if (probable > Environment.MAX_CANDIDATEWORD_SIZE) {
                probable = Environment.MAX_CANDIDATEWORD_SIZE;
            }
            if (count < probable && rowStartYs.size() <= probable) {
                float x = getPaddingLeft();
                float y = getPaddingTop();
                int span = 0;
                int rows = rowCount;
                int columns = columnCount;
                if (rowStartXs.size() > count) {
                    x = rowStartXs.get(count).floatValue();
                }
                if (rowStartYs.size() > count) {
                    y = rowStartYs.get(count).floatValue();
                }
                if (count > 0) {
                    int prev = count - 1;
                    float prevY = rowStartYs.get(prev).floatValue();
                    float prevX = rowStartXs.get(prev).floatValue();
                    span = (int) ((y == prevY ? x - prevX : contentWidth - prevX - itemGap) / (int) cellWidth);
                }
                if (span == 1) {
                    float width = cellWidth;
                    layoutFixedWidth(count, probable, columns, (int) (x / width), x, y, width);
                    return probable;
                }
                return count;
            }
            return count;
        }
        return count;
    }

    /**
     * Places items from start up to end-1, each width wide, counting the items used in the current
     * row. An item stays on the row while more than one column remains; otherwise it is placed and
     * the row wraps. With 4 columns and usedColumns starting at 0, three items stay and the fourth
     * ends the row. Each item writes hitRects[start] and the positions at start+1. When a vector
     * grows, add appends at its end, so the vectors must hold exactly start+1 entries at that
     * point.
     */
    private void layoutFixedWidth(int start, int end, int columns, int usedColumns, float x, float y,
            float width) {
        for (; start < end; start++) {
            if (1 < columns - usedColumns) {
                usedColumns++;
                if (hitRects.size() > start)
                    hitRects.elementAt(start).set(x, y, x + width, cellHeight + y);
                else {
                    hitRects.add(new RectF());
                    hitRects.elementAt(start).set(x, y, x + width, cellHeight + y);
                }
                x += itemGap + width;
                int next = start + 1;
                if (rowStartXs.size() > next)
                    rowStartXs.setElementAt(x, next);
                else rowStartXs.add(Float.valueOf(x));
                if (rowStartYs.size() > next)
                    rowStartYs.setElementAt(y, next);
                else rowStartYs.add(Float.valueOf(y));
            } else {
                if (hitRects.size() > start)
                    hitRects.elementAt(start).set(x, y, x + width, cellHeight + y);
                else {
                    hitRects.add(new RectF());
                    hitRects.elementAt(start).set(x, y, x + width, cellHeight + y);
                }
                x = getPaddingLeft();
                y += cellHeight + columnGap;
                int next = start + 1;
                if (rowStartXs.size() > next)
                    rowStartXs.setElementAt(x, next);
                else rowStartXs.add(Float.valueOf(x));
                if (rowStartYs.size() > next)
                    rowStartYs.setElementAt(y, next);
                else rowStartYs.add(Float.valueOf(y));
                usedColumns = 0;
            }
        }
    }

    /**
     * Greedy row filling based on measured spans. When the current item is narrower than the
     * columns left, the next item's span is measured early; if the next item will not fit after
     * the current one, the current item is stretched to the right edge and the row wraps. For
     * example, with 4 columns and spans 1, 2, 2, item 0 takes one unit, item 1 is stretched over
     * the last three units, and item 2 starts a new row.
     */
    public void layoutFlowing(int columns, int start, float x, float y) {
        int total = candidateList.getTotalCount();
        int span = -1;
        int prevSpan = 0;
        int usedColumns = 0;
        for (; start < total; start++) {
            CharSequence text = candidateList.getWord(start);
            if (text != null) {
                // -1 means the span of this item has not been measured; a span carried over from
                // the look-ahead on the previous item skips a second measurement.
                if (span == -1) {
                    span = measureSpan(text, cellWidth, start);
                } else if (span <= 0) {
                    span = prevSpan;
                }
                float itemWidth = cellWidth * span;
                int remaining = columns - usedColumns;
                if (span < remaining && start < total - 1) {
                    int next = start + 1;
                    CharSequence nextText = candidateList.getWord(next);
                    if (nextText != null) {
                        int nextSpan = measureSpan(nextText, cellWidth, start);
                        usedColumns += span;
                        if (usedColumns + nextSpan > columns) {
                            // The stretched item runs from its x to contentWidth - itemGap, which
                            // closes the row without a gap at the right edge.
                            float lastWidth = contentWidth - itemGap - x;
                            if (hitRects.size() > start)
                                hitRects.elementAt(start).set(x, y, lastWidth + x, cellHeight + y);
                            else {
                                hitRects.add(new RectF());
                                hitRects.elementAt(start).set(x, y, lastWidth + x, cellHeight + y);
                            }
                            x = getPaddingLeft();
                            y += cellHeight + columnGap;
                            if (rowStartXs.size() > next)
                                rowStartXs.setElementAt(x, next);
                            else rowStartXs.add(Float.valueOf(x));
                            if (rowStartYs.size() > next)
                                rowStartYs.setElementAt(y, next);
                            else rowStartYs.add(Float.valueOf(y));
                            usedColumns = 0;
                        } else {
                            if (hitRects.size() > start)
                                hitRects.elementAt(start).set(x, y, x + itemWidth, cellHeight + y);
                            else {
                                hitRects.add(new RectF());
                                hitRects.elementAt(start).set(x, y, x + itemWidth, cellHeight + y);
                            }
                            x = itemWidth + itemGap + x;
                            if (rowStartXs.size() > next)
                                rowStartXs.setElementAt(x, next);
                            else rowStartXs.add(Float.valueOf(x));
                            if (rowStartYs.size() > next)
                                rowStartYs.setElementAt(y, next);
                            else rowStartYs.add(Float.valueOf(y));
                        }
                        // The measured look-ahead span becomes the current span, so the next loop
                        // turn reuses it instead of measuring the same word again.
                        prevSpan = span;
                        span = nextSpan;
                        continue;
                    }
                } else if (start == total - 1) {
                    int next = start + 1;
                    if (span < remaining) {
                        usedColumns += span;
                        if (hitRects.size() > start)
                            hitRects.elementAt(start).set(x, y, x + itemWidth, cellHeight + y);
                        else {
                            hitRects.add(new RectF());
                            hitRects.elementAt(start).set(x, y, x + itemWidth, cellHeight + y);
                        }
                        x += itemWidth + itemGap;
                        if (rowStartXs.size() > next)
                            rowStartXs.setElementAt(x, next);
                        else rowStartXs.add(Float.valueOf(x));
                        if (rowStartYs.size() > next)
                            rowStartYs.setElementAt(y, next);
                        else rowStartYs.add(Float.valueOf(y));
                    } else {
                        if (hitRects.size() > start)
                            hitRects.elementAt(start).set(x, y, itemWidth + x, cellHeight + y);
                        else {
                            hitRects.add(new RectF());
                            hitRects.elementAt(start).set(x, y, itemWidth + x, cellHeight + y);
                        }
                        x = getPaddingLeft();
                        y += cellHeight + columnGap;
                        if (rowStartXs.size() > next)
                            rowStartXs.setElementAt(x, next);
                        else rowStartXs.add(Float.valueOf(x));
                        if (rowStartYs.size() > next)
                            rowStartYs.setElementAt(y, next);
                        else rowStartYs.add(Float.valueOf(y));
                        usedColumns = 0;
                    }
                } else if (span >= remaining) {
                    int next = start + 1;
                    if (hitRects.size() > start)
                        hitRects.elementAt(start).set(x, y, itemWidth + x, cellHeight + y);
                    else {
                        hitRects.add(new RectF());
                        hitRects.elementAt(start).set(x, y, itemWidth + x, cellHeight + y);
                    }
                    x = getPaddingLeft();
                    y += cellHeight + columnGap;
                    if (rowStartXs.size() > next)
                        rowStartXs.setElementAt(x, next);
                    else rowStartXs.add(Float.valueOf(x));
                    if (rowStartYs.size() > next)
                        rowStartYs.setElementAt(y, next);
                    else rowStartYs.add(Float.valueOf(y));
                    usedColumns = 0;
                }
                prevSpan = span;
                span = -1;
            }
        }
    }

    /**
     * Places candidates in rows using only three widths: one column, half the columns, or all of
     * them. mLineText holds the rounded spans of a window of up to `columns` upcoming candidates;
     * -1 marks a slot not yet measured or whose word is null. Each pass of the outer loop either
     * places a row, a pair or a single item and moves start forward, or rewrites the slots so the
     * next pass can place them.
     */
    public void layoutBalanced(int columns, int start, float x, float y) {
        int total = candidateList.getTotalCount();
        int[] mOption = {1, columns / 2, columns};
        int[] mLineText = new int[columns];
        for (int k = 0; k < mLineText.length; k++) {
            mLineText[k] = -1;
        }
        // When the layout resumes in the middle of a row, start is moved back to the beginning of
        // that row so the row can be rebalanced. A previous item wider than one column becomes a
        // pending half slot; otherwise each earlier entry that shares the current y is marked as
        // one column. x and y are then reset to the row start.
        if (start > 0 && x > getPaddingLeft()) {
            float xtmp = rowStartXs.get(start).floatValue();
            int prev = start - 1;
            if ((int) ((xtmp - rowStartXs.get(prev).floatValue()) / cellWidth) > mOption[0]) {
                mLineText[0] = mOption[1];
                start--;
            } else {
                int index = 0;
                for (; prev > 0; prev--) {
                    if (rowStartYs.get(prev).floatValue() == y) {
                        start--;
                        mLineText[index] = mOption[0];
                        if (++index > columns) break;
                    }
                }
            }
            x = rowStartXs.get(start).floatValue();
            y = rowStartYs.get(start).floatValue();
        }
        while (start < total) {
            for (int k = 0; k < mLineText.length; k++) {
                if (mLineText[k] < 0) {
                    int textIndex = start + k;
                    CharSequence r = candidateList.getWord(textIndex);
                    if (r == null) {
                        mLineText[k] = -1;
                    } else {
                        int l5 = measureSpan(r, cellWidth, textIndex);
                        // Rounds each measured span to one of the three widths. With 4 columns the
                        // widths are {1, 2, 4}: a span of 1 or 2 stays as it is and a span of 3
                        // becomes 4.
                        if (l5 > mOption[0] && l5 < mOption[1]) {
                            l5 = mOption[1];
                        } else if (l5 > mOption[1]) {
                            l5 = mOption[2];
                        }
                        mLineText[k] = l5;
                    }
                }
            }
            int length = 0;
            for (int k = 0; k < mLineText.length; k++) {
                int span = mLineText[k];
                if (span >= 0) {
                    // One-column spans add to a running length. A full row of single items is
                    // placed when the length reaches the column count at the last slot, and a
                    // short final row is placed when the last candidate appears earlier; both
                    // placements move start past what was drawn.
                    if (span == mOption[0]) {
                        int newLength = span + length;
                        if (newLength >= columns) {
                            if (k == columns - 1) {
                                for (int j = 0; j <= k; j++) {
                                    float itemWidth = cellWidth * mLineText[j];
                                    mLineText[j] = -1;
                                    int index = start + j;
                                    if (hitRects.size() > index)
                                        hitRects.elementAt(index).set(x, y, x + itemWidth, cellHeight + y);
                                    else {
                                        hitRects.add(new RectF());
                                        hitRects.elementAt(index).set(x, y, x + itemWidth, cellHeight + y);
                                    }
                                    if (j != k) {
                                        x += itemWidth + itemGap;
                                    } else {
                                        x = getPaddingLeft();
                                        y += cellHeight + columnGap;
                                    }
                                    if (rowStartXs.size() > ++index)
                                        rowStartXs.setElementAt(x, index);
                                    else rowStartXs.add(Float.valueOf(x));
                                    if (rowStartYs.size() > index)
                                        rowStartYs.setElementAt(y, index);
                                    else rowStartYs.add(Float.valueOf(y));
                                }
                                start += columns;
                                break;
                            }
                        } else {
                            if (start + k == total - 1) {
                                for (int j = 0; j <= k; j++) {
                                    float itemWidth = cellWidth * mLineText[j];
                                    int index = start + j;
                                    if (hitRects.size() > index)
                                        hitRects.elementAt(index).set(x, y, x + itemWidth, cellHeight + y);
                                    else {
                                        hitRects.add(new RectF());
                                        hitRects.elementAt(index).set(x, y, x + itemWidth, cellHeight + y);
                                    }
                                    x += itemWidth + itemGap;
                                    if (rowStartXs.size() > ++index)
                                        rowStartXs.setElementAt(x, index);
                                    else rowStartXs.add(Float.valueOf(x));
                                    if (rowStartYs.size() > index)
                                        rowStartYs.setElementAt(y, index);
                                    else rowStartYs.add(Float.valueOf(y));
                                }
                                start += k + 1;
                                break;
                            }
                            length = newLength;
                        }
                    } else if (span == mOption[1]) {
                        if (k != 0) {
                            for (int l = 0; l < k; l++) {
                                mLineText[l] = span;
                            }
                            for (int l = 0; l <= 1; l++) {
                                float itemWidth = cellWidth * mLineText[l];
                                int index = start + l;
                                if (hitRects.size() > index)
                                    hitRects.elementAt(index).set(x, y, x + itemWidth, cellHeight + y);
                                else {
                                    hitRects.add(new RectF());
                                    hitRects.elementAt(index).set(x, y, x + itemWidth, cellHeight + y);
                                }
                                if (l != 1) {
                                    x += itemWidth + itemGap;
                                } else {
                                    x = getPaddingLeft();
                                    y += cellHeight + columnGap;
                                }
                                if (rowStartXs.size() > ++index)
                                    rowStartXs.setElementAt(x, index);
                                else rowStartXs.add(Float.valueOf(x));
                                if (rowStartYs.size() > index)
                                    rowStartYs.setElementAt(y, index);
                                else rowStartYs.add(Float.valueOf(y));
                            }
                            start += 2;
                            for (int z = 0; z < columns - 2; z++) {
                                mLineText[z] = mLineText[z + 2];
                            }
                            mLineText[columns - 2] = -1;
                            mLineText[columns - 1] = -1;
                            break;
                        }
                        // A half-width first slot that is also the last candidate is placed alone
                        // without wrapping; otherwise slot 1 is raised to half so that it pairs
                        // with this one on the next pass.
                        if (start == total - 1) {
                            float itemWidth = cellWidth * span;
                            if (hitRects.size() > start)
                                hitRects.elementAt(start).set(x, y, x + itemWidth, cellHeight + y);
                            else {
                                hitRects.add(new RectF());
                                hitRects.elementAt(start).set(x, y, x + itemWidth, cellHeight + y);
                            }
                            x += itemWidth + itemGap;
                            if (rowStartXs.size() > ++start)
                                rowStartXs.setElementAt(x, start);
                            else rowStartXs.add(Float.valueOf(x));
                            if (rowStartYs.size() > start)
                                rowStartYs.setElementAt(y, start);
                            else rowStartYs.add(Float.valueOf(y));
                            break;
                        }
                        if (mLineText[1] < span) {
                            mLineText[1] = span;
                        }
                    } else if (span == mOption[2]) {
                        if (k % 2 == 0) {
                            if (k == 0) {
                                float itemWidth = cellWidth * span;
                                if (hitRects.size() > start)
                                    hitRects.elementAt(start).set(x, y, itemWidth + x, cellHeight + y);
                                else {
                                    hitRects.add(new RectF());
                                    hitRects.elementAt(start).set(x, y, itemWidth + x, cellHeight + y);
                                }
                                x = getPaddingLeft();
                                y += cellHeight + columnGap;
                                if (rowStartXs.size() > ++start)
                                    rowStartXs.setElementAt(x, start);
                                else rowStartXs.add(Float.valueOf(x));
                                if (rowStartYs.size() > start)
                                    rowStartYs.setElementAt(y, start);
                                else rowStartYs.add(Float.valueOf(y));
                                for (int l = 0; l < columns - 1; l++) {
                                    mLineText[l] = mLineText[l + 1];
                                }
                                mLineText[columns - 1] = -1;
                                break;
                            }
                            for (int l = 0; l < k; l++) {
                                mLineText[l] = mOption[1];
                            }
                            break;
                        }
                        if (k == 1) {
                            mLineText[0] = span;
                            break;
                        }
                        k--;
                        mLineText[k] = mOption[2];
                        for (int l = 0; l < k; l++) {
                            mLineText[l] = mOption[1];
                        }
                        break;
                    }
                }
            }
        }
    }

    public void setScrollListener(ScrollListener l) {
        scrollListener = l;
    }

    @Override
    public void applyStyle(ButtonImages dynamicTheme, ThemeStyle colorScheme) {
        if (colorScheme == null) return;
        itemGap = 0;
        final TextStyle normalStyle = colorScheme.getTextStyle();
        final TextStyle pressedStyle = colorScheme.getTextHighlightStyle();
        float normalSize = baseTextSize = normalStyle.size;
        final TextStyle numStyle = colorScheme.getUsTextStyle();
        customTextSize = -1.0F;
        if (numStyle != null) {
            customTextSize = LayoutConstants.scaleSize(numStyle.size);
        }
        // Preview mode uses the custom size when one is set, otherwise the normal size
        float textSize;
        if (!previewMode || (textSize = customTextSize) == -1.0F) {
            textSize = baseTextSize;
        }
        textPaint.setTextSize(textSize);
        fontMetrics = textPaint.getFontMetricsInt();
        float footnoteSize = normalSize * 0.4f;
        measurePaint.setTextSize(footnoteSize);
        drawMetrics = measurePaint.getFontMetricsInt();
        // Text-size reservation is 0 unless enabled; when enabled it equals the footnote size.
        textSizeWidth = !textSizeEnabled ? 0.0f : footnoteSize;
        textColor = normalStyle.color;
        // The pressed colour falls back to the normal colour when the theme has no highlight
        // style.
        pressedTextColor = normalStyle.color;
        if (pressedStyle != null) pressedTextColor = pressedStyle.color;
        // Column width follows fixedColumns only when it is positive; with 0 the cell width from
        // onContentChanged is left unchanged.
        if (fixedColumns > 0)
            cellWidth =
                    (float) (contentWidth - (fixedColumns - 1) * itemGap) /
                            fixedColumns;
        if (rowCount > 0)
            cellHeight =
                    (float) (contentHeight - (rowCount - 1) * columnGap) /
                            rowCount;
        if (symbolView) currentDrawable = colorScheme.getBgImages();
        else {
            currentDrawable = normalDrawable = colorScheme.getMoreCandsLeftImages();
            lastDrawable = colorScheme.getMoreCandsRightImages();
        }
        touchTracker = colorScheme.getPopupBackground();
        candidateStyle = colorScheme.getPopupTextStyle();
        expandPopup.setPreviewLayout(colorScheme.getPopupBackground(), colorScheme.getPopupBackground());
        int screenWidth = context.getResources().
                getDisplayMetrics().widthPixels;
        int totalWidth = Dimens.keyboardWidth;
        // Popup text scale is the keyboard width over the screen width; for example, a 1080 px
        // keyboard on a 1080 px screen gives 1.0. A keyboard width that is not positive also gives
        // 1.0.
        float scale = totalWidth <= 0 ? 1.0f :
                (float) totalWidth /
                        screenWidth;
        expandPopup.getPreviewView().setTextStyle(colorScheme.getPopupTextStyle(),
                null, scale);
        setBackground(AppContext.getInstance(context).getButtonImages().getDrawable(ButtonKeys.gridTopLine));
        loadMarkIcon(dynamicTheme);
        loadFlagIcons(dynamicTheme);
        loadPageIcon(dynamicTheme);
        loadContactIcon(dynamicTheme);
        contentWidth = getViewWidth() -
                getPaddingLeft() - getPaddingRight();
        contentHeight = getViewHeight() -
                getPaddingTop() - getPaddingBottom();
        invalidateBounds();
        // Content size and metrics have changed, so the layout is invalidated and rebuilt through
        // the content-change callback.
        notifyContentChanged();
    }

    /**
     * Switches to a new list, rebuilds textBuffers from its non-null words, resets hoverIndex so
     * the next ensurePageLayout lays the page out again, and cancels any pending delayed popup for
     * the old list.
     */
    private void bindCandidates(CandidateList candidates) {
        if (candidates == null) return;
        candidateList = candidates;
        textBuffers.clear();
        int candsize = candidateList.getTotalCount();
        for (int i = 0; i < candsize; i++) {
            CharSequence tmp = candidateList.getWord(i);
            if (tmp != null) {
                StringBuffer buffer = new StringBuffer(tmp);
                textBuffers.add(buffer);
            }
        }
        hoverIndex = -1;
        delayedHandler.cancel();
    }

    /**
     * Resets selection state for page 0 without redrawing. In paged mode, dirtyFlag ends up true
     * when the first page could not be laid out because the content size is still zero.
     */
    private void prepareSelection(int pos, boolean autoCorrect) {
        if (candidateList == null) return;
        pendingIndex = -1;
        cursorPosition = pos;
        highlightSelected = false;
        this.autoCorrect = autoCorrect;
        if (previewMode) {
            this.autoCorrect = false;
        }
        if (!verticalEnabled) dirtyFlag = !ensurePageLayout(0);
        selectedIndex = 0;
    }

    @Override
    protected void onCandidateChanged(int page, int pos, boolean autoCorrect) {
        if (candidateList == null) return;
        pendingIndex = -1;
        cursorPosition = pos;
        highlightSelected = false;
        this.autoCorrect = autoCorrect;
        if (previewMode) {
            this.autoCorrect = false;
        }
        if (!verticalEnabled) dirtyFlag = !ensurePageLayout(page);
        int pageSize = candidateList.getLength(page);
        if (pageSize <= pos) {
            pageSize--;
            cursorPosition = pageSize;
        }
        if (cursorPosition < 0) cursorPosition = 0;
        selectedIndex = page;
        refresh();
        if (scrollListener != null) scrollListener.onFinish();
    }

    /**
     * Highlights q as the pressed item. autoCorrect is set after refresh, which only invalidates,
     * so the next draw already sees it as true.
     */
    public void setPendingIndex(int q) {
        highlightSelected = true;
        pendingIndex = q;
        refresh();
        autoCorrect = true;
    }

    /**
     * Moves the highlight cursor and reports it. previewMode switches autoCorrect off before
     * notifySelectionChanged runs, so preview mode never reports a selection.
     */
    public void setSelectedIndex(int pos) {
        highlightSelected = true;
        cursorPosition = pos;
        refresh();
        autoCorrect = true;
        if (previewMode) {
            this.autoCorrect = false;
        }
        notifySelectionChanged();
    }

    /**
     * Reports the selected candidate to the listener only when autoCorrect is on, the candidate is
     * not an emoji, and the index differs from the last one reported. The index is the absolute
     * offset in scrolling mode and cursorPosition in paged mode.
     */
    private void notifySelectionChanged() {
        if (!autoCorrect) return;
        int newIndex = verticalEnabled ? getSelectedCandidateOffset()
                : cursorPosition;
        if (isEmojiCandidate(newIndex)) return;
        if (lastNotified != newIndex) {
            if (candidateListener != null)
                candidateListener.handleKey(newIndex,
                        candidateList.getWord(newIndex));
            lastNotified = newIndex;
        }
    }

    /**
     * Binds a new list with the cursor at position 0.
     */
    public void setCandidates(CandidateList candidates,
                              boolean autoCorrect) {
        setCandidatesAt(candidates, 0, autoCorrect);
    }

    /**
     * Binds the list and then resets layout for the current mode. lastNotified starts at 0 when
     * autoCorrect is on, so an initial selection of index 0 is not reported again; it starts at -1
     * when autoCorrect is off.
     */
    public void setCandidatesAt(CandidateList candidates, int pos,
                                boolean autoCorrect) {
        if (candidates == null) return;
        bindCandidates(candidates);
        if (verticalEnabled) {
            // In symbol view the initial scroll target is the top of the page for the current
            // symbol type. Type 1 uses the Arial typeface and selects candidate 1; every other
            // type uses Roboto.
            if (symbolView) {
                int symbolMode = SettingManager.getInstance(ImeServiceHolder.getContext()).getSymbolType();
                int modeStart = SymbolPanelManager.getInstance().getPageOffset(symbolMode);
                if (modeStart >= 0 && rowStartYs.size() > 0) {
                    scrollTarget = rowStartYs.get(modeStart).
                            floatValue();
                    if (symbolMode == 1) {
                        textPaint.setTypeface(Environment.sBASE_TYPEFACE_ARIAL);
                        SymbolPanelManager.getInstance().selectCandidate(1);
                    } else {
                        textPaint.setTypeface(Environment.sBASE_TYPEFACE_ROBOTO);
                    }
                }
            }
            relayout();
        } else if (renderThread != null) renderThread.clearAnimations();
        lastNotified = autoCorrect ? 0 : -1;
        prepareSelection(pos, autoCorrect);
        refresh();
    }

    /**
     * Sets visible rows and a fixed column count; a column count of 0 lets layoutFixedPage choose
     * columns per page.
     */
    public void setGridSize(int rowCount, int columnCount) {
        this.rowCount = rowCount;
        fixedColumns = columnCount;
    }

    /**
     * Marks that the next successful commit should switch autoCorrect off once.
     */
    public void requestRefresh() {
        pendingRefresh = true;
    }

    /**
     * Limits drawn text to four cell widths. Over-long text loses one character at a time until
     * the text plus "..." fits, and then "..." is appended. For example, with cellWidth 100 and
     * dots 30 px wide, text is trimmed until it measures at most 370 px.
     */
    private CharSequence ellipsize(CharSequence all, int row) {
        float allLen = measureCandidate(all, row);
        float dotsLen = textPaint.measureText("...");
        if (allLen > cellWidth * 4) {
            while ((allLen + dotsLen) > cellWidth * 4) {
                all = all.subSequence(0, all.length() - 1);
                allLen = measureCandidate(all, row);
            }
            all = all + "...";
        }
        return all;
    }

    /**
     * Returns the smallest number of column units whose total width holds the text, capped at
     * columnCount. For example, 230 px of text in 100 px units gives 3; text wider than all four
     * units leaves the loop at 5 and is capped to 4.
     */
    private int measureSpan(CharSequence text,
                            float width, int row) {
        int columns = 1;
        float desiredWidth = width;
        while (columns <= columnCount) {
            if (measureCandidate(text, row) <= desiredWidth) break;
            columns++;
            desiredWidth += width;
        }
        return (columns > columnCount) ? columnCount : columns;
    }

    /**
     * Same unit count as measureSpan, but the width is measured without a candidate index.
     */
    private int measureColumns(CharSequence text,
                               float width) {
        int columns = 1;
        float desiredWidth = width;
        while (columns <= columnCount) {
            if (measureCandidate(text) <= desiredWidth) break;
            columns++;
            desiredWidth += width;
        }
        return (columns > columnCount) ? columnCount : columns;
    }

    @Override
    public void refresh() {
        if (!verticalEnabled) {
            clipRect.union(0, 0, getViewWidth(), getViewHeight());
            touchable = true;
        }
        invalidateBounds();
    }

    @Override
    public void onDrawOverlay(Canvas canvas) {
        if (verticalEnabled) {
            drawCandidates(canvas);
        } else {
            if (renderThread == null) return;
            if (touchable) drawPage(renderThread.flipAndGetBitmap(true));
            if (renderThread.drawTransition(canvas)) {
                invalidateBounds();
            }
        }
    }

    protected void drawCandidates(Canvas canvas) {
        if (canvas == null) return;
        if (candidateList == null) return;
        // Records the scroll window in content coordinates before drawing, so drawVisibleItems can
        // compare it with the previous window to tell the scroll direction.
        setContentBounds(scrollX, scrollY,
                scrollX + getViewWidth() -
                        paddingLeft - paddingRight,
                scrollY + getViewHeight() -
                        paddingTop - paddingBottom);
        if (fullLayout) {
            drawVisibleItems(canvas);
        } else {
            drawGrid(canvas, selectedIndex, false);
        }
        if (scrollListener != null) {
            scrollListener.onFinish();
            dirtyFlag = false;
        }
    }

    /**
     * Draws a fixed rowCount × columnCount grid from candidate 0 without stored positions, and
     * rebuilds hitRects for each slot unless the view is pressed. Width decisions follow the same
     * look-ahead rule as layoutFlowing: an item whose next neighbour will not fit is stretched to
     * the right edge.
     */
    private void drawGrid(Canvas canvas, int rowIndex,
                          boolean highlightUnused) {
        int candsize = candidateList.getTotalCount();
        selectionStart = 0;
        selectionEnd = 0;
        float gap = candidateMargin;
        float startX = gapWidth;
        int selected = cursorPosition;
        int lastIndex = candsize - 1;
        // Keeps the cursor on an existing candidate; with 6 candidates a cursor at 9 becomes 5.
        if (selected > lastIndex) {
            cursorPosition = lastIndex;
        }
        if (!pressed) hitRects.removeAllElements();
        int rowNum = rowCount;
        int columnNum = columnCount;
        float itemHeight = cellHeight;
        float textHeight = fontMetrics.bottom -
                fontMetrics.top;
        float yadjust = fontMetrics.top -
                fontMetrics.top;
        float yfootadjust = fontMetrics.top -
                drawMetrics.top;
        int itemCount = rowNum * columnNum;
        Drawable currentDrawable = this.currentDrawable;
        textPaint.setColor(DarkModeHelper.darkenColor(textColor));
        firstVisibleIndex = 0;
        textPaint.getTextSize();
        float startY = getPaddingTop();
        int pidx = 0;
        int columns = -1;
        int hitIndex = 0;
        for (int row = 0; row < rowNum; row++) {
            float x = getPaddingLeft();
            int step = 1;
            int col = 0;
            while (col < columnNum) {
                float itemWidth = cellWidth;
                CharSequence text = candidateList.getWord(pidx);
                // -1 means the current span is unknown; slots past the last candidate are given
                // the width of the previous step, so empty cells still tile the row.
                if (columns == -1 && pidx < candsize) {
                    text = candidateList.getWord(pidx);
                    columns = measureSpan(text, cellWidth, pidx);
                } else if (pidx >= candsize) {
                    columns = step;
                }
                if (columns > 0) itemWidth = columns * cellWidth;
                step = columnNum - col;
                int nextColumns;
                // When the next item fits after this one, the column advances by this item's span.
                // Otherwise this item is stretched and step stays at the columns left, which ends
                // the row. For example, with 4 columns, col 2 and span 1, a next span of 2 does
                // not fit, so the item stretches and col jumps to 4.
                if (columns < step && pidx < lastIndex) {
                    int nextIndex = pidx + 1;
                    nextColumns = measureSpan(candidateList.getWord(nextIndex), cellWidth, nextIndex);
                    if (col + columns + nextColumns > columnNum) {
                        itemWidth = contentWidth - itemGap - x;
                    } else {
                        step = columns;
                    }
                } else {
                    step = columns;
                    nextColumns = -1;
                }
                if (!pressed) {
                    // hitRects grows by one rectangle per drawn slot up to the grid size, and
                    // hitIndex counts slots across rows, so rectangle i belongs to slot i.
                    if (hitRects.size() < itemCount)
                        hitRects.add(new RectF());
                    hitRects.elementAt(hitIndex).set(x, startY, x + itemWidth,
                            cellHeight + startY);
                }
                // Backgrounds come as a left and right pair. In edge mode the left image goes only
                // on cells starting at x 0; otherwise the right image goes on the cell that
                // reaches the end of the row.
                if (!symbolView) {
                    if (Dimens.edgeBackgroundMode) {
                        if (x == 0.0F) currentDrawable = normalDrawable;
                        else currentDrawable = lastDrawable;
                    } else if (col + step >= columnNum) currentDrawable = lastDrawable;
                    else currentDrawable = normalDrawable;
                }
                drawCandidateItemDefault(canvas, text, pidx, x, startY,
                        itemWidth, currentDrawable, pendingHidden);
                pidx++;
                hitIndex++;
                x += itemWidth + itemGap;
                col += step;
                columns = nextColumns;
            }
            startY += cellHeight + columnGap;
        }
        lastVisibleIndex = pidx - 1;
    }

    /**
     * Passes -1 as the fitted text size, which drawCandidateItem treats as "no forced size".
     */
    private void drawCandidateItemDefault(Canvas canvas, CharSequence text, int textIndex,
                                          float textStart, float startY,
                                          float textWidth, Drawable currentDrawable,
                                          boolean highlightUnused) {
        drawCandidateItem(canvas, text, textIndex, textStart, startY,
                textWidth, currentDrawable, highlightUnused, -1.0f);
    }

    /**
     * Draws one cell: the background for its highlight state, then either the emoji image, the
     * expression image, or the shrunk and ellipsized text, followed by marker icons placed right
     * after the text. It shares the text paint with the other draw paths and sets the paint's size
     * back to its starting value at the end.
     */
    private void drawCandidateItem(Canvas canvas, CharSequence text,
                                   int textIndex, float textStart, float startY,
                                   float textWidth, Drawable currentDrawable,
                                   boolean highlightUnused, float fittedTextSize) {
        float textHeight = fontMetrics.bottom -
                fontMetrics.top;
        // Baseline that centres the font box in the cell. For example, with cellHeight 60, top -30
        // and bottom 8, the box is 38 tall, the space above it is (60-38)/2 = 11, and the baseline
        // is 11 + 30 = 41 plus the symbol offset.
        float resY = (cellHeight - textHeight) / 2.0F -
                fontMetrics.top + symbolTextOffset;
        int row = rowCount;
        alignment = Layout.Alignment.ALIGN_CENTER;
        textPaint.setColor(DarkModeHelper.darkenColor(textColor));
        float textSize = textPaint.getTextSize();
        boolean highlightEnabled = false;
        // A forced size from drawCandidateRange applies only when the caller passes the
        // highlightUnused flag and a positive size.
        if (highlightUnused && fittedTextSize > 0) {
            highlightEnabled = true;
        }
        SymbolPanelManager mManager = SymbolPanelManager.getInstance();
        // In symbol view the text size follows the symbol page: indices before page 1 use the
        // number size, indices before page 2 use the symbol size, and all later indices use the
        // default size.
        if (symbolView) {
            if (textIndex < mManager.getPageStart(1)) {
                textPaint.setTextSize(numTextSize);
            } else if (textIndex < mManager.getPageStart(2)) {
                textPaint.setTextSize(symbolTextSize);
            } else {
                textPaint.setTextSize(defaultTextSize);
            }
        } else {
            if (highlightEnabled) textPaint.setTextSize(fittedTextSize);
        }
        float totalPadding = candidateMargin + gapWidth;
        // Backgrounds are drawn only for non-empty text. A pressed cell gets a different dark-mode
        // filter than normal and selected cells.
        if (currentDrawable != null && !TextUtils.isEmpty(text)) {
            currentDrawable.setState(getHighlightStyle(textIndex));
            currentDrawable.setBounds((int) textStart, (int) startY, (int) (textStart + textWidth),
                    (int) (cellHeight + startY));
            Drawable drawableBg;
            if (getHighlightStyle(textIndex) != ViewStateSets.pressed) {
                drawableBg = DarkModeHelper.applyDefaultFilter(currentDrawable);
            } else {
                drawableBg = DarkModeHelper.applyFilter(currentDrawable, false, true);
            }
            drawableBg.draw(canvas);
        }
        CharSequence cText = nonEmpty(text);
        if (cText == null) return;
        int itemType = getCandidateType(textIndex);
        boolean emojiEscape = isSymbolText(cText, Integer.valueOf(itemType));
        boolean groupOptionSelected = false;
        boolean isOptionSelected;
        boolean isCursorSelected;
        if (emojiEscape) {
            isOptionSelected = false;
        } else {
            isOptionSelected = isCorrection(textIndex);
        }
        if (isSymbolCandidate(cursorPosition)) {
            isCursorSelected = false;
        } else {
            isCursorSelected = isCorrection(cursorPosition);
        }
        // Keeps the correction icon on one item per run. The first flagged item opens the run; if
        // the cursor item is also flagged, the run end moves to the cursor, and only the item at
        // the run end keeps its flag. For example, with items 2 and 3 flagged and the cursor on 3,
        // item 2 loses the icon and item 3 keeps it.
        if (selectionEnd == 0 && isOptionSelected) {
            selectionEnd = textIndex + 1;
            selectionStart = selectionEnd;
        }
        if (isOptionSelected && isCursorSelected) {
            selectionEnd = cursorPosition + 1;
        } else if (!isCursorSelected && isOptionSelected && selectionStart < selectionEnd) {
            selectionEnd = selectionStart;
        }
        isOptionSelected = textIndex + 1 == selectionEnd || !isOptionSelected ?
                isOptionSelected : false;
        float contactWidth = 0;
        float halfWidth = 0;
        float spaceWidth = 0;
        // Each marker reserves its icon width, so centring accounts for text plus icon; the wider
        // highlighted correction icon is used for the selected cursor item.
        if (emojiEscape) contactWidth = this.contactWidth;
        if (isOptionSelected) {
            halfWidth = textIndex == cursorPosition
                    && highlightSelected ? correctHWidth :
                    correctWidth;
        }
        if (!emojiEscape && !isOptionSelected) {
            groupOptionSelected = hasCorrection(textIndex);
        }
        if (groupOptionSelected) spaceWidth = enterpriseWidth;
        boolean emojiUnicode = isUnicodeEscapeText(cText, itemType);
        boolean emojiGif = isExpressionText(cText, itemType);
        float itemLen;
        // Emoji occupy a fixed square, expression images occupy a square one cell high minus two
        // dividers, and text uses its measured width.
        if (emojiUnicode) itemLen = FIXED_WIDTH;
        else if (emojiGif) itemLen =
                cellHeight - DIVIDER_WIDTH * 2;
        else itemLen = textPaint.measureText(cText, 0, cText.length());
        boolean isAddDrawable = false;
        float addDrawableWidth = 0;
        // The cloud marker appears only on candidate 0, and only when that candidate is plain text
        // with no other marker and gestures are enabled.
        if (textIndex == 0 && !emojiEscape && !isOptionSelected &&
                !groupOptionSelected && !emojiUnicode && !emojiGif && isGestureEnabled()) {
            isAddDrawable = true;
            addDrawableWidth = cloudSameWidth;
        }
        if (!symbolView) {
            float availableWidth;
            if (emojiEscape) {
                availableWidth = textWidth - contactWidth;
            } else if (!isOptionSelected) {
                // Plain text outside symbol view may use the width of the whole grid minus both
                // margins, not the cell width, before it shrinks.
                availableWidth = columnCount * cellWidth - candidateMargin * 2;
            } else {
                availableWidth = textWidth - correctWidth;
            }
            float expandWidth = availableWidth - spaceWidth;
            float sdTextSize = textSize;
            // Shrinks the text 1 px at a time until it fits. At 28 px or below the loop stops
            // shrinking; text that still does not fit is truncated to the width and measured
            // again.
            while (itemLen > expandWidth) {
                sdTextSize = sdTextSize - 1;
                textPaint.setTextSize(sdTextSize);
                itemLen = textPaint.measureText(cText, 0, cText.length());
                if (sdTextSize <= 28) {
                    if (itemLen > expandWidth) {
                        ellipsisWidth = textPaint.measureText("...",
                                0, 3);
                        cText = truncateText(cText, expandWidth);
                        itemLen = textPaint.measureText(cText, 0,
                                cText.length());
                    }
                    break;
                }
            }
        }
        float offset;
        // alignment is set to centre at the top of this method, so the centred case applies here:
        // half the space left after the text and its icons.
        switch (alignment) {
            case ALIGN_OPPOSITE: {
                offset = textWidth - itemLen -
                        contactWidth - halfWidth - addDrawableWidth - spaceWidth;
                break;
            }
            case ALIGN_CENTER: {
                offset = (textWidth - itemLen
                        - contactWidth - halfWidth - addDrawableWidth - spaceWidth) / 2.0F;
                break;
            }
            default: {
                offset = 0;
                break;
            }
        }
        float x = offset + textStart;
        boolean textColorSelected = false;
        // The pressed colour is used only for the highlighted cursor item, and the normal colour
        // is restored right after the text is drawn.
        if (textIndex == cursorPosition && highlightSelected) {
            textPaint.setColor(DarkModeHelper.darkenColor(pressedTextColor));
            textColorSelected = true;
        }
        // When an emoji image is found, it is drawn in a square centred vertically in the cell,
        // and the method returns without drawing text or marker icons.
        if (emojiUnicode) {
            Drawable drawable;
            if (itemType == 0) {
                drawable = EmojiUtil.getEmojiDrawable(cText.toString(), FIXED_WIDTH);
            } else {
                drawable = EmojiUtil.getEmojiDrawable(cText, FIXED_WIDTH);
            }
            if (drawable != null) {
                float top = (cellHeight > FIXED_WIDTH ?
                        ((int) cellHeight - FIXED_WIDTH) / 2 : 0) + startY;
                drawable.setBounds((int) x, (int) top, (int) (x + FIXED_WIDTH), (int) (top + FIXED_WIDTH));
                drawable.draw(canvas);
                return;
            }
        }
        if (emojiGif) {
            Drawable drawable = SogouIME.getIconDrawable(cText);
            if (drawable != null) {
                float size = (int) cellHeight - DIVIDER_WIDTH * 2;
                float top = DIVIDER_WIDTH + startY;
                drawable.setBounds((int) x, (int) top, (int) (x + size), (int) (top + size));
                drawable.draw(canvas);
                return;
            }
        }
        // The text is ellipsized to four cell widths before drawing, in addition to the shrinking
        // above.
        CharSequence shownText = ellipsize(cText, textIndex);
        canvas.drawText(shownText, 0, shownText.length(), x, startY +
                resY, textPaint);
        if (textColorSelected) {
            textPaint.setColor(DarkModeHelper.darkenColor(textColor));
        }
        // Marker icons sit 0.39 of the cell padding to the right of the text; for example, 30 px
        // of padding gives about 11.7 px.
        double iconShift = totalPadding * 0.39;
        if (emojiEscape) {
            // Icons are aligned from half the distance between the main font's top and the
            // footnote font's top, measured from the cell's top.
            float yfootadjust = fontMetrics.top + resY - drawMetrics.top;
            float left = x + itemLen;
            float top = yfootadjust / 2.0F + startY;
            backgroundDrawable.setBounds((int) (left + iconShift), (int) top,
                    (int) (left + contactWidth + iconShift), (int) (top + contactHeight));
            backgroundDrawable.draw(canvas);
        }
        if (isOptionSelected) {
            float yfootadjust = fontMetrics.top + resY - drawMetrics.top;
            if (textIndex == cursorPosition &&
                    highlightSelected) {
                float left = x + itemLen;
                float top = yfootadjust / 2.0F + startY;
                correctHDrawable.setBounds((int) (left + iconShift), (int) top,
                        (int) (left + halfWidth + iconShift), (int) (top + correctHHeight));
                correctHDrawable.draw(canvas);
            } else {
                float left = x + itemLen;
                float top = yfootadjust / 2.0F + startY;
                correctDrawable.setBounds((int) (left + iconShift), (int) top,
                        (int) (left + halfWidth + iconShift), (int) (top + correctHeight));
                correctDrawable.draw(canvas);
            }
        }
        if (groupOptionSelected) {
            float yfootadjust = fontMetrics.top + resY - drawMetrics.top;
            float left = x + itemLen;
            float top = yfootadjust / 2.0F + startY;
            enterpriseDrawable.setBounds((int) (left + iconShift), (int) top,
                    (int) (left + spaceWidth + iconShift), (int) (top + enterpriseHeight));
            enterpriseDrawable.draw(canvas);
        }
        if (isAddDrawable) {
            float yfootadjust = resY + fontMetrics.top - drawMetrics.top;
            float left = x + itemLen;
            float top = startY + yfootadjust / 2.0F;
            cloudSameDrawable.setBounds((int) (left + iconShift), (int) top,
                    (int) (left + cloudSameWidth + iconShift), (int) (top + cloudSameHeight));
            cloudSameDrawable.draw(canvas);
        }
        // Sets the shared paint's size back, because shrinking and symbol sizing above changed it
        // and other cells read the same paint.
        textPaint.setTextSize(textSize);
    }

    /**
     * Draws stored candidate `row` using its stored position. Its width is the distance to the
     * next start on the same row minus the gap, or the distance to the right edge when the next
     * item wraps, so entry row+1 must exist. It draws nothing when the flag is set, because
     * drawCandidateRange then draws the range with a shared size.
     */
    private void drawCandidateAt(Canvas canvas, int row, Drawable currentDrawable,
                                 boolean highlightUnused) {
        if (highlightUnused) return;
        float itemStartX = rowStartXs.get(row).floatValue();
        float itemStartY = rowStartYs.get(row).floatValue();
        int next = row + 1;
        float nextRowStartY = rowStartYs.get(next).
                floatValue();
        float itemWidth = nextRowStartY == itemStartY ? rowStartXs.get(next).floatValue() -
                rowStartXs.get(row).
                        floatValue() - itemGap :
                contentWidth - itemGap - itemStartX;
        drawCandidateItemDefault(canvas, candidateList.getWord(row), row, itemStartX,
                itemStartY, itemWidth, !symbolView ?
                        (Dimens.edgeBackgroundMode ?
                                (itemStartX == 0.0 ? normalDrawable :
                                        lastDrawable) :
                                (nextRowStartY != itemStartY ? lastDrawable
                                        : normalDrawable)) :
                        currentDrawable, highlightUnused);
    }

    /**
     * Runs only when pendingHidden is set. The first loop finds one shared font size small enough
     * for every item in the range, never going below half the current size (40 px gives a 20 px
     * floor), and stops early once that floor is reached. The second loop draws every item at that
     * size.
     */
    private void drawCandidateRange(int startRow, int endRow, Canvas canvas,
                                    Drawable currentDrawable) {
        if (!pendingHidden) return;
        float textSize = textPaint.getTextSize();
        float expandSize = textSize / 2.0F;
        float spaceWidthLeft = candidateMargin + gapWidth;
        float fontSize = textSize;
        int next;
        for (int row = startRow; row <= endRow; row = next) {
            float itemStartX = rowStartXs.get(row).floatValue();
            float itemStartY = rowStartYs.get(row).floatValue();
            next = row + 1;
            float itemWidth = rowStartYs.get(next).
                    floatValue() == itemStartY ?
                    rowStartXs.get(next).floatValue() - rowStartXs.get(row).
                            floatValue() - itemGap : contentWidth - itemGap - itemStartX;
            CharSequence text = nonEmpty(candidateList.getWord(row));
            if (text != null) {
                boolean fullWidth = isSymbolCandidate(row);
                float markWidth = fullWidth ? contactWidth : 0.0F;
                boolean isOptionSelected;
                if (fullWidth) {
                    isOptionSelected = false;
                } else {
                    isOptionSelected = isCorrection(row);
                }
                float flagWidth = isOptionSelected
                        ? (row == cursorPosition && highlightSelected ? correctHWidth : correctWidth)
                        : 0.0F;
                float spaceWidth = (!fullWidth && !isOptionSelected ? hasCorrection(row) : false)
                        ? enterpriseWidth : 0.0F;
                CharSequence shownText = ellipsize(text, row);
                float measured = textPaint.measureText(shownText, 0, shownText.length());
                float expandWidth = itemWidth - spaceWidthLeft * 2.0F;
                if (fullWidth) {
                    expandWidth -= contactWidth;
                } else if (isOptionSelected) {
                    expandWidth -= correctWidth;
                }
                float availableWidth = expandWidth - spaceWidth;
                float rowFontSize = textSize;
                while (measured > availableWidth) {
                    rowFontSize -= 1.0f;
                    if (rowFontSize < fontSize) fontSize = rowFontSize;
                    textPaint.setTextSize(rowFontSize);
                    measured = textPaint.measureText(shownText, 0, shownText.length());
                    if (!(rowFontSize <= expandSize)) continue;
                    if (measured > availableWidth) {
                        CharSequence truncated = truncateText(shownText, availableWidth);
                        textPaint.measureText(truncated, 0, truncated.length());
                    }
                    fontSize = expandSize;
                    break;
                }
                if (fontSize <= expandSize) break;
            }
        }
        for (; startRow <= endRow; startRow = next) {
            float itemStartX = rowStartXs.get(startRow).floatValue();
            float itemStartY = rowStartYs.get(startRow).floatValue();
            next = startRow + 1;
            float itemWidth = rowStartYs.get(next).floatValue() ==
                    itemStartY ? rowStartXs.get(next).
                    floatValue() - rowStartXs.get(startRow).floatValue() - itemGap :
                    contentWidth - itemGap - itemStartX;
            // In symbol view each drawn item's y may switch the active symbol type, as scrolling
            // passes symbol page boundaries.
            if (symbolView) adjustTextSizeLevel(itemStartY);
            drawCandidateItem(canvas, candidateList.getWord(startRow), startRow, itemStartX,
                    itemStartY, itemWidth, currentDrawable,
                    pendingHidden, fontSize);
        }
    }

    /**
     * Changes the stored symbol type from a drawn item's y. An item below the start of the next
     * type's page selects the next type, and an item above the start of the current type's page
     * selects the previous type. There is no next type past 3, and nothing changes while the next
     * type's page offset is 0 or less.
     */
    private void adjustTextSizeLevel(float offset) {
        int symbolMode = SettingManager.getInstance(ImeServiceHolder.getContext()).getSymbolType();
        int tmpMode = symbolMode + 1;
        if (tmpMode >= 4) tmpMode = symbolMode;
        int curPage = SymbolPanelManager.getInstance().getPageOffset(symbolMode);
        int newPage = SymbolPanelManager.getInstance().getPageOffset(tmpMode);
        Float curPageOffset = 0f;
        Float newPageOffset = 0f;
        if (newPage > 0) {
            newPageOffset = rowStartYs.get(newPage);
            curPageOffset = rowStartYs.get(curPage);
            if (offset > newPageOffset && tmpMode < 4) {
                SettingManager.getInstance(ImeServiceHolder.getContext()).setSymbolType(tmpMode, true, true);
                SymbolPanelManager.getInstance().selectCandidate(tmpMode);
            }
            if (offset < curPageOffset && symbolMode > 0) {
                int prevMode = symbolMode - 1;
                SettingManager.getInstance(ImeServiceHolder.getContext()).setSymbolType(prevMode, true, true);
                SymbolPanelManager.getInstance().selectCandidate(prevMode);
            }
        }
    }

    /**
     * Draws only the stored candidates inside the scroll window, moving firstVisibleIndex and
     * lastVisibleIndex toward the scroll direction. It asks for more candidates near either end,
     * notifies the listener at edges, and, once loading has ended or the list is empty, fills
     * space below the last candidate with empty cell backgrounds.
     */
    private void drawVisibleItems(Canvas canvas) {
        if (!verticalEnabled) return;
        int candsize = candidateList.getTotalCount();

        // Resets an invalid range start and clamps the range end to the last candidate before the
        // scans read stored positions.
        if (firstVisibleIndex < 0 || lastVisibleIndex > candsize) firstVisibleIndex = 0;
        if (lastVisibleIndex >= candsize) lastVisibleIndex = (candsize - 1);
        // some candidates have no computed position yet
        if (candsize >= rowStartXs.size()) {
            // n candidates need n+1 stored positions, so a position count equal to the candidate
            // count also means layout is incomplete; the content-change callback lays them out
            // before the next draw.
            notifyContentChanged();
            invalidateBounds();    // Forces a re-draw
            return;
        }
        int visTop = contentRect.top;
        int visBot = contentRect.bottom;
        int preTop = previousContentRect.top;
        int preBot = previousContentRect.bottom;
        Drawable currentDrawable = this.currentDrawable;
        getPaddingLeft();
        float startY = getPaddingTop();
        // A bottom edge larger than before means the content moved up. The scan runs forward from
        // the first visible item, drops items whose row ends above the window, and stops at the
        // first item starting below it.
        if (visBot > preBot) {
            int next;
            for (int i = firstVisibleIndex; i < candsize; i = next) {
                startY = rowStartYs.get(i).floatValue();
                next = i + 1;
                rowStartYs.get(next).floatValue();
                if (cellHeight + itemGap + startY < visTop) {
                    firstVisibleIndex++;
                    // When the first visible item reaches the start of the last loaded batch, the
                    // next batch is requested.
                    if (firstVisibleIndex ==
                            candsize - candidateList.pageSize) loadMore();
                } else {
                    int last = candsize - 1;
                    if (i == last) {
                        lastVisibleIndex = i;
                    }
                    if (startY > visBot) {
                        lastVisibleIndex = i - 1;
                        if (lastVisibleIndex > last)
                            lastVisibleIndex = last;
                        break;
                    }
                    drawCandidateAt(canvas, i, currentDrawable,
                            pendingHidden);
                }
            }
        } else if (visBot < preBot) {
            int endIndex = lastVisibleIndex;
            for (int i = endIndex; i >= 0; i--) {
                startY = rowStartYs.get(i).floatValue();
                int next = i + 1;
                rowStartYs.get(next).floatValue();
                float height = cellHeight + itemGap;
                if (startY > visBot) {
                    lastVisibleIndex--;
                } else {
                    if (height + startY < visTop) {
                        firstVisibleIndex = next;
                        if (firstVisibleIndex <= candsize
                                - candidateList.words.size() - 1)
                            loadPreviousPage();
                        break;
                    }
                    if (i == 0) firstVisibleIndex = i;
                    drawCandidateAt(canvas, i, currentDrawable,
                            pendingHidden);
                    if (candidateList.getWord(i) == null && i == endIndex)
                        lastVisibleIndex--;
                }
            }
        } else if (visBot == preBot) {
            for (int i = firstVisibleIndex; i <= lastVisibleIndex; i++) {
                drawCandidateAt(canvas, i, currentDrawable,
                        pendingHidden);
            }
        }
        drawCandidateRange(firstVisibleIndex, lastVisibleIndex, canvas,
                currentDrawable);
        // After stopScroll, the listener is notified once. Otherwise it is notified only when the
        // window touches the top or the content bottom, now or on the previous frame.
        if (pendingNotify && scrollListener != null) {
            scrollListener.onFinish();
            pendingNotify = false;
        } else if (scrollListener != null) {
            dirtyFlag = false;
            int cb = getContentBottom();
            if (visTop <= 0 || preTop == 0 || visBot >= cb || preBot == cb) {
                dirtyFlag = true;
            }
            if (dirtyFlag) {
                scrollListener.onFinish();
                dirtyFlag = false;
            }
        }
        // Empty-cell filling runs only once the list has finished loading, or when it is empty.
        if (candsize != 0 && !candidateList.isEnded()) return;
        float bottom = getPaddingTop();
        if (candsize != 0) bottom = rowStartYs.get(candsize - 1).
                floatValue();
        if (visBot > bottom) {
            // With no candidates, a default number of rows of empty backgrounds is drawn, one
            // column unit each.
            if (candsize == 0) {
                rowCount = context.getResources().
                        getInteger(
                                com.evrovan.ime.xiaodianlao.R.integer.default_candidate_rows);
                for (int row = 0; row < rowCount; row++) {
                    float x = getPaddingLeft();
                    for (int column = 0; column < columnCount; column++) {
                        float itemWidth = cellWidth * 1;
                        if (currentDrawable != null) {
                            currentDrawable.setState(ViewStateSets.empty);
                            currentDrawable.setBounds((int) x,
                                    (int) startY,
                                    (int) (x + itemWidth),
                                    (int) (cellHeight + startY));
                            currentDrawable =
                                    DarkModeHelper.applyDefaultFilter(currentDrawable);
                            currentDrawable.draw(canvas);
                        }
                        x += itemWidth + itemGap;
                    }
                    startY += cellHeight + columnGap;
                }
            } else {
                // When fewer candidates exist than the first screen holds, whole rows of empty
                // cells fill the rest of that screen. Cell width copies the last item's span, and
                // a partly filled last row starts the filling on the next row.
                int itemCount = rowCount * columnCount;
                float lastY = rowStartYs.get(candsize).floatValue();
                if (itemCount > candsize) {
                    int startRow = (int) (lastY / cellHeight);
                    if (startRow < rowCount) {
                        int columns = columnCount;
                        float temp = rowStartXs.get(candsize).floatValue();
                        int prev = candsize - 1;
                        float temp1 = rowStartYs.get(prev).
                                floatValue();
                        float temp2 = rowStartXs.get(prev).
                                floatValue();
                        int items = (int) ((lastY == temp1 ?
                                temp - temp2 :
                                contentWidth - temp2 - itemGap) / (int) cellWidth);
                        if (items <= 0) items = 1;
                        float rowY;
                        if (temp > getPaddingLeft()) {
                            getPaddingLeft();
                            float tt = contentWidth - rowStartXs.get(prev).
                                    floatValue() -
                                    itemGap;
                            rowY = cellHeight + columnGap + lastY;
                            startRow++;
                        } else {
                            rowY = lastY;
                        }
                        while (startRow < rowCount) {
                            float x = getPaddingLeft();
                            for (int column = 0; column < columns; column += items) {
                                float itemWidth = cellWidth * items;
                                if (currentDrawable != null) {
                                    currentDrawable.setState(ViewStateSets.empty);
                                    currentDrawable.setBounds((int) x,
                                            (int) rowY,
                                            (int) (x + itemWidth),
                                            (int) (cellHeight + rowY));
                                    currentDrawable =
                                            DarkModeHelper.applyDefaultFilter(currentDrawable);
                                    currentDrawable.draw(canvas);
                                }
                                x += itemWidth + itemGap;
                            }
                            rowY += cellHeight + columnGap;
                            startRow++;
                        }
                        if (rowCount == 1) return;
                    }
                }
                // When the position after the last candidate shares its row, the rest of that row
                // is filled with empty cells of the last item's span, narrowed to fit. For
                // example, with 4 columns and a span of 3 starting at column 3, a single
                // one-column cell closes the row.
                int realHeight = (int) lastY;
                if ((int) bottom == realHeight) {
                    int columns = columnCount;
                    float temp = rowStartXs.get(candsize).floatValue();
                    int items = (int) ((temp - rowStartXs.get(candsize - 1).floatValue()) / (int) cellWidth);
                    if (items <= 0) items = 1;
                    int span = items;
                    int column = items;
                    while (column != columns) {
                        column += span;
                        while (column > columns) {
                            span--;
                            column--;
                            if (span <= 1) break;
                        }
                        float itemWidth = span * cellWidth;
                        if (currentDrawable != null) {
                            currentDrawable.setState(ViewStateSets.empty);
                            currentDrawable.setBounds((int) temp, realHeight,
                                    (int) (temp + itemWidth),
                                    (int) (cellHeight + lastY));
                            currentDrawable = DarkModeHelper.applyDefaultFilter(currentDrawable);
                            currentDrawable.draw(canvas);
                        }
                        temp += itemWidth + itemGap;
                    }
                }
            }
        }
    }

    /**
     * Returns the index whose rectangle strictly contains the point, or Integer.MAX_VALUE for no
     * hit, so a point exactly on an edge misses. In scrolling mode the index is absolute and only
     * the visible range is searched; in paged mode it is relative to the current page, and all of
     * that page's rectangles must exist.
     */
    private int hitTest(int x, int y) {
        int index = Integer.MAX_VALUE;
        if (hitRects.size() == 0) return Integer.MAX_VALUE;
        if (verticalEnabled) {
            for (int i = firstVisibleIndex; i <= lastVisibleIndex; i++) {
                if (i >= hitRects.size()) return Integer.MAX_VALUE;
                RectF cell = hitRects.elementAt(i);
                if (cell.left < (float) x &&
                        cell.right > (float) x &&
                        cell.top < (float) y &&
                        cell.bottom > (float) y)
                    index = i;
            }
        } else {
            if (!candidateList.hasPage(selectedIndex))
                return Integer.MAX_VALUE;
            int pageStart = candidateList.indices.get(selectedIndex).intValue();
            int pageSize = candidateList.indices.get(selectedIndex + 1).intValue() - pageStart;
            if (hitRects.size() < pageSize)
                return Integer.MAX_VALUE;
            for (int i = 0; i < pageSize; i++) {
                RectF cell = hitRects.elementAt(i);
                if (cell.left < (float) x &&
                        cell.right > (float) x &&
                        cell.top < (float) y &&
                        cell.bottom > (float) y)
                    index = i;
            }
        }
        return index;
    }

    @Override
    public boolean notifyTouchListener(MotionEvent me) {
        if (candidateList == null) return true;
        if (!verticalEnabled && !candidateList.hasPage(selectedIndex)) {
            return true;
        }
        int x = (int) me.getX();
        int y = (int) me.getY();
        switch (me.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downRawY = (int) me.getRawY();
                downX2 = x;
                downY2 = y;
                int idx = Math.abs(hitTest(x, y));
                pendingIndex = idx;
                // While a long-press is active (outside preview mode), touching an item highlights
                // it and scrolls it into view without scheduling another popup.
                if (longPressActive && !previewMode) {
                    if (idx != Integer.MAX_VALUE) {
                        setPendingIndex(idx);
                        onScrollTo(idx);
                    }
                    break;
                }
                suppressTouch = false;
                if (idx != Integer.MAX_VALUE) {
                    onScrollTo(idx);
                    delayedHandler.schedule(0L, selectedIndex, idx);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                Logger.debug(TAG, "MotionEvent.ACTION_UP");
                if (suppressTouch) {
                    highlightSelected = false;
                    refresh();
                    onTouchReleased();
                    break;
                }
                // pendingIndex is set to -1 by onTouchMoved, so a touch that moved off its item
                // does not commit on release.
                int idx = pendingIndex == -1 ? Integer.MAX_VALUE : Math.abs(hitTest(x, y));
                Logger.debug(TAG, "clickedItemInPage====" + idx);
                if (idx != Integer.MAX_VALUE) {
                    // Paged hits are page-relative, so the page's first candidate index is added
                    // before looking up the word.
                    int pageIndex = !verticalEnabled ? candidateList.indices.get(selectedIndex).intValue() + idx : idx;
                    if (longPressActive) delayedHandler.schedule(0L, selectedIndex, idx);
                    // Words from the manager's own list are inserted directly and the candidate
                    // panel is toggled; other lists go through the listener, and the highlight is
                    // cleared only when the listener accepts the commit outside a long-press.
                    if (CandidateManager.isOwnList(candidateList)) {
                        InputConnectionHolder.commitSequence(candidateList.getWord(pageIndex));
                        ImeViewManager.getInstance().handleCandsToggle();
                    } else if (candidateListener != null) {
                        Logger.debug(TAG, "clickedItemInPage====" + candidateList.getWord(pageIndex));
                        if (candidateListener.commitCandidate(pageIndex, candidateList.getWord(pageIndex), x, y, null)
                                && !longPressActive) {
                            if (pendingRefresh) {
                                autoCorrect = false;
                                pendingRefresh = false;
                            }
                            if (previewMode) {
                                autoCorrect = false;
                                pendingSelect = false;
                            }
                            highlightSelected = false;
                            refresh();
                        }
                    }
                    Logger.debug(TAG, "onTouch end====" + idx);
                } else if (previewMode) {
                    autoCorrect = false;
                    highlightSelected = false;
                    refresh();
                } else {
                    refresh();
                }
                pendingIndex = -1;
                // The popup delay is restored from the touch tracker after every release, because
                // a long-press may have set it to 0.
                int delayTime = touchTracker.delay;
                expandPopup.setDelay((long) delayTime);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Moving onto a different item than the one first touched counts as a move and
                // cancels the selection.
                if (Math.abs(hitTest(x, y)) != Math.abs(hitTest(downX2, downY2))) {
                    onTouchMoved();
                }
                if (verticalEnabled) return true;
                if (suppressTouch) break;
                int idx = Math.abs(hitTest(x, y));
                // In paged mode, dragging onto another item or page dismisses any popup that is
                // showing and schedules a new one for the item now under the finger.
                if (idx != Integer.MAX_VALUE && (idx !=
                        delayedHandler.getEnd() || selectedIndex != delayedHandler.getStart())) {
                    if (expandPopup.isShowing()) {
                        expandPopup.reset();
                        expandPopup.dismiss();
                    }
                    delayedHandler.schedule(0L, selectedIndex, idx);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                highlightSelected = false;
                refresh();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void showPopupForCandidate(int idx) {
        expandPopup.reset();
        RectF cell = hitRects.elementAt(idx);
        int w = (int) (cell.right - cell.left);
        int h = (int) (cell.bottom - cell.top);
        int candidateIndex = !verticalEnabled ? candidateList.indices.get(selectedIndex).intValue() + idx : idx;
        CharSequence label = nonEmpty(candidateList.getWord(candidateIndex));
        if (label == null) return;
        // Preview mode shows only text found in the static cache for this index and word; on a
        // cache miss no popup appears.
        if (previewMode) {
            CharSequence cached = getCachedText(candidateIndex, label);
            if (cached == null) return;
            expandPopup.getPreviewView().setPreviewIcon(null, null);
            expandPopup.setLabels(cached.toString(), null, 0, -1);
        } else if (isUnicodeEscape(idx)) {
            Drawable drawable = EmojiUtil.getEmojiDrawable(label, FIXED_WIDTH);
            Rect drawableRect = new Rect(0, 0, FIXED_WIDTH, FIXED_WIDTH);
            expandPopup.getPreviewView().setPreviewIcon(drawable, drawableRect);
        } else {
            // Expression candidates only get their preview icon set; this branch returns before
            // the popup is sized or shown.
            if (isExpressionCandidate(idx)) {
                expandPopup.getPreviewView().setPreviewIcon(SogouIME.getIconDrawable(label), new Rect(0, 0, FIXED_WIDTH, FIXED_WIDTH));
                getScreenLocation(padding);
                new Rect(
                        padding[0] + (int) cell.left - scrollX,
                        downRawY - (downY2 -
                                (int) cell.top),
                        padding[0] + (int) cell.right -
                                scrollX,
                        downRawY - (downY2 -
                                (int) cell.bottom));
                return;
            }
            expandPopup.getPreviewView().setPreviewIcon(null, null);
            expandPopup.setLabels(label.toString(), null, 0, -1);
        }
        expandPopup.setSize(w, h);
        expandPopup.getPreviewView().setDeltaX(expandPopup.getWidth() / 2);
        getScreenLocation(padding);
        location[0] = padding[0] + (int) (cell.left -
                (expandPopup.getWidth() - w) / 2);
        location[1] = downRawY - (downY2 - (int) cell.top) -
                expandPopup.getHeight();
        expandPopup.dismiss();
        if (!expandPopup.isShowing()) {
            expandPopup.showAt(0, location);
        } else {
            expandPopup.updatePosition(0L, location);
        }
    }

    /**
     * Loads the contact marker and takes its width and height from the image's intrinsic size; a
     * missing image keeps the previous size.
     */
    public void loadMarkIcon(ButtonImages theme) {
        if (theme != null) {
            backgroundDrawable = theme.getIcon(ButtonKeys.contactSign);
            backgroundDrawable = DarkModeHelper.applyDarkModeFilter(backgroundDrawable);
            if (backgroundDrawable != null) {
                contactWidth = backgroundDrawable.getIntrinsicWidth();
                contactHeight = backgroundDrawable.getIntrinsicHeight();
            }
        }
    }

    /**
     * Loads the normal and highlighted correction markers at half their intrinsic size; for
     * example, a 48 px image reserves 24 px.
     */
    public void loadFlagIcons(ButtonImages theme) {
        if (theme != null) {
            correctDrawable = theme.getIcon(ButtonKeys.correctSign);
            correctDrawable = DarkModeHelper.applyDarkModeFilter(correctDrawable);
            if (correctDrawable != null) {
                correctWidth = correctDrawable.getIntrinsicWidth() / 2;
                correctHeight = correctDrawable.getIntrinsicHeight() / 2;
            }
            correctHDrawable = theme.getIcon(ButtonKeys.correctSignH);
            correctHDrawable = DarkModeHelper.applyDarkModeFilter(correctHDrawable);
            if (correctHDrawable != null) {
                correctHWidth = correctHDrawable.getIntrinsicWidth() / 2;
                correctHHeight = correctHDrawable.getIntrinsicHeight() / 2;
            }
        }
    }

    public void loadPageIcon(ButtonImages theme) {
        if (theme != null) {
            cloudSameDrawable = theme.getIcon(ButtonKeys.cloudSame);
            cloudSameDrawable = DarkModeHelper.applyDarkModeFilter(cloudSameDrawable);
            if (cloudSameDrawable != null) {
                cloudSameWidth = cloudSameDrawable.getIntrinsicWidth();
                cloudSameHeight = cloudSameDrawable.getIntrinsicHeight();
            }
        }
    }

    /**
     * Loads the enterprise marker. Unlike the other markers, a missing image sets its size to
     * zero, so no space is reserved next to the text.
     */
    public void loadContactIcon(ButtonImages theme) {
        if (theme != null) {
            enterpriseDrawable = theme.getIcon(ButtonKeys.enterpriseSign);
            enterpriseDrawable = DarkModeHelper.applyDarkModeFilter(enterpriseDrawable);
            if (enterpriseDrawable != null) {
                enterpriseWidth = enterpriseDrawable.getIntrinsicWidth();
                enterpriseHeight = enterpriseDrawable.getIntrinsicHeight();
            } else {
                enterpriseHeight = 0.0F;
                enterpriseWidth = 0.0F;
            }
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof AppContext) {
            applyStyle(AppContext.getInstance(context).getButtonImages(),
                    ((AppContext) o).getThemeStyle(touchedIndex));
        }
    }

    private static void logParams(String s) {
        Logger.debug(TAG, s);
    }

    /**
     * Hiding releases drawing resources; showing resets both layout flags before drawing starts
     * again.
     */
    public void setVisibleState(boolean visible) {
        if (!visible) {
            releaseDrawing();
            return;
        }
        setFullLayout(false);
        setExpandFlag(false);
        initDrawing();
    }

    @Override
    protected int getRowWidth(int page, int index) {
        int step = pageStep;
        int size = candidateList.indices.size();
        if (page >= size) {
            page = candidateList.indices.size() - 1;
        }
        if (candidateList.getTotalCount() == 0) {
            return 0;
        }
        if (index > candidateList.getTotalCount() - 1 - candidateList.indices.elementAt(page).intValue()) {
            index = 0;
        }
        for (; ensurePageLayout(page); page += step) {
            int nextPage = page + step;
            if (nextPage >= candidateList.indices.size()) {
                nextPage = candidateList.indices.size() - 1;
                step = nextPage - page;
                if (nextPage == page) {
                    return index;
                }
            }
            int pageSize = candidateList.indices.elementAt(nextPage).intValue()
                    - candidateList.indices.elementAt(page).intValue();
            if (index < pageSize) {
                // dirtyFlag becomes true only when the found page differs from the last one, so
                // the listener hears about real page changes.
                dirtyFlag = hoverIndex != page;
                hoverIndex = page;
                return index;
            }
            index -= pageSize;
        }
        hoverIndex = -1;
        return index;
    }

    /**
     * Makes sure page boundaries reach `page`, returning true at once when that page was the last
     * one laid out. Without a content size nothing can be measured and the result is false.
     * pressFlag 2 and 4 use fixed columns, 3 uses variable widths, and other values report success
     * without layout.
     */
    private boolean ensurePageLayout(int page) {
        if (page == hoverIndex) {
            return true;
        }
        if (contentWidth > 0 && contentHeight > 0) {
            if (rowCount <= 0) {
                rowCount = 1;
            }
            switch (pressFlag) {
                case 2:
                case 4:
                    return layoutFixedPage(page);
                case 3:
                    return layoutVariablePage(page);
                default:
                    return true;
            }
        }
        return false;
    }

    /**
     * Finds the most columns, up to columnCount and starting from 2, for which every candidate
     * that would land on the page fits within one column width. Each extra column adds rowCount
     * items to the check. For example, a 400 px width with no gap allows 200, 133 and then 100 px
     * per column. The result is at least 1.
     */
    private int computeColumns(int start) {
        int total = candidateList.getTotalCount();
        int rows = rowCount;
        int columns = 2;
        int end = rows * 2 + start;
        boolean reachedEnd = false;
        while (columns <= columnCount) {
            int width = contentWidth;
            int prevColumns = columns - 1;
            float maxWidth = (width - itemGap * prevColumns) / columns;
            if (end >= total) {
                end = total;
                reachedEnd = true;
            }
            for (int i = start; i < end; i++) {
                if (measureCandidate(candidateList.getWord(i), i) > maxWidth) {
                    return prevColumns;
                }
            }
            columns++;
            if (reachedEnd) {
                break;
            }
            end += rowCount;
        }
        return columns - 1;
    }

    /**
     * Appends page boundaries until page `page` has an end. Each page packs rowCount rows by
     * measured span and starts a new row when the next item does not fit. Spans are capped at
     * columnCount, so an item always fits at the start of a row, which keeps each row moving
     * forward. For example, spans 2, 1, 2 on 4 columns give rows [2, 1] and [2, …].
     */
    private boolean layoutVariablePage(int page) {
        if (candidateList.indices.size() > page + 1) {
            return true;
        }
        int i = candidateList.indices.size() - 1;
        int total = candidateList.getTotalCount();
        float unitWidth = (contentWidth - (columnCount - 1) * itemGap) / columnCount;
        for (; i <= page; i++) {
            int start = candidateList.indices.get(i).intValue();
            int count = 0;
            for (int row = 0; row < rowCount && start + count < total; row++) {
                int used = 0;
                while (used < columnCount) {
                    int index = start + count;
                    if (index >= total) {
                        break;
                    }
                    int span = measureColumns(candidateList.getWord(index), unitWidth);
                    if (span > columnCount - used) {
                        break;
                    }
                    used += span;
                    count++;
                }
            }
            candidateList.indices.add(Integer.valueOf(start + count));
        }
        fixedColumns = columnCount;
        gapWidth = 0.0F;
        hoverIndex = page;
        return true;
    }

    /**
     * Appends page boundaries of columns × rows items until page `page` has an end, shortening the
     * last page. For example, 25 candidates with 4 columns and 2 rows give boundaries 0, 8, 16,
     * 24, 25.
     */
    private boolean layoutFixedPage(int page) {
        if (candidateList.indices.size() > page + 1) {
            return true;
        }
        int i = candidateList.indices.size() - 1;
        int total = candidateList.getTotalCount();
        for (; i <= page; i++) {
            int start = candidateList.indices.get(i).intValue();
            int columns = fixedColumns;
            if (columns <= 0) {
                columns = computeColumns(start);
            }
            int count = columns * rowCount;
            if (start + count > total) {
                count = total - start;
            }
            candidateList.indices.add(Integer.valueOf(start + count));
        }
        gapWidth = 0.0F;
        hoverIndex = page;
        return true;
    }

    @Override
    public boolean moveToIndex(boolean animate, boolean autoCorrect, boolean forward, int page) {
        if (candidateList == null) {
            return false;
        }
        if (page == selectedIndex) {
            return true;
        }
        if (!candidateList.ensureVisible(page, true)) {
            return false;
        }
        onCandidateChanged(page, cursorPosition, autoCorrect);
        if (renderThread != null && animated) {
            renderThread.selectAnimation(animate, forward, this);
            renderThread.applyAnimations();
        }
        return true;
    }

    @Override
    public boolean hasPreviousPage() {
        if (candidateList != null && candidateList.words != null) {
            if (verticalEnabled) {
                return contentRect.bottom < getContentBottom() || !candidateList.isEnded();
            }
            return !candidateList.words.isEmpty() && candidateList.hasNextBelow(selectedIndex);
        }
        return false;
    }

    @Override
    public boolean hasNextPage() {
        if (candidateList != null && candidateList.words != null) {
            if (verticalEnabled) {
                return contentRect.top > 0;
            }
            return !candidateList.words.isEmpty() ? candidateList.isPositive(selectedIndex) : false;
        }
        return false;
    }

    private void drawFixedGrid(Canvas canvas, int page) {
        drawPageGrid(canvas, page, false);
    }

    private void drawVariableGrid(Canvas canvas, int page) {
        drawPageGrid(canvas, page, true);
    }

    /**
     * Draws page `page` of the paged grid from its stored boundaries and rebuilds hitRects with
     * page-relative indices. With no fixed column count, the last page uses computeColumns and
     * other pages use the rounded-up count per row; for example, 7 items on 2 rows give 4 columns.
     * The last cell of a row is stretched to the right edge. When the page's end boundary is not
     * known yet, nothing is drawn.
     */
    private void drawPageGrid(Canvas canvas, int page, boolean variableWidth) {
        int nextPage = page + 1;
        if (nextPage >= candidateList.indices.size()) {
            return;
        }
        int pStart = candidateList.indices.elementAt(page).intValue();
        int pSize = candidateList.indices.elementAt(nextPage).intValue() - pStart;
        logParams("params drawCandidatesGrid===pStart" + pStart + "   pSize===" + pSize);
        float margin = candidateMargin + gapWidth;
        int selected = cursorPosition;
        int lastInPage = pSize - 1;
        // The cursor is page-relative here and is clamped to the last item on the page.
        if (selected > lastInPage) {
            cursorPosition = lastInPage;
        }
        hitRects.removeAllElements();
        int rows = rowCount;
        int columns = fixedColumns;
        logParams("params before columns ===" + columns);
        if (columns == 0) {
            columns = pStart + pSize == candidateList.getTotalCount() && nextPage == candidateList.indices.size() - 1
                    ? computeColumns(pStart) : (pSize + rows - 1) / rows;
        }
        logParams("params after columns ===" + columns);
        float itemHeight = (contentHeight - (rows - 1) * columnGap) / rows;
        float itemWidth = (contentWidth - (columns - 1) * itemGap) / columns;
        logParams("params cellWidth=" + itemWidth + " cellHeight=" + itemHeight);
        // Baseline that centres the font box in a cell, and the offset used to align icons from
        // the footnote font's top, both computed once for the page.
        float baseline = (itemHeight - (fontMetrics.bottom - fontMetrics.top)) / 2.0F - fontMetrics.top;
        float footOffset = baseline + fontMetrics.top - drawMetrics.top;
        int itemCount = rows * columns;
        Drawable currentDrawable = this.currentDrawable;
        textPaint.setColor(DarkModeHelper.darkenColor(textColor));
        float textSize = textPaint.getTextSize();
        float minTextSize = textSize / 2.0F;
        float y = getPaddingTop();
        selectionStart = 0;
        selectionEnd = 0;
        int offset = 0;
        for (int row = 0; row < rows; row++) {
            float x = getPaddingLeft();
            int span = 1;
            int nextColumn;
            for (int column = 0; column < columns; column = nextColumn) {
                float cellW;
                if (variableWidth && offset < pSize) {
                    span = measureColumns(candidateList.getWord(pStart + offset), itemWidth);
                    // In variable-width mode an item that does not fit in the columns left ends
                    // the row early, and the item is tried again at the start of the next row.
                    if (span > columnCount - column) {
                        break;
                    }
                    cellW = span * itemWidth;
                } else {
                    cellW = itemWidth;
                }
                nextColumn = column + span;
                if (nextColumn == columns) {
                    cellW = contentWidth - itemGap - x;
                }
                if (hitRects.size() < itemCount) {
                    hitRects.add(new RectF());
                }
                RectF cell = hitRects.elementAt(offset);
                float right = x + cellW;
                float bottom = y + itemHeight;
                cell.set(x, y, right, bottom);
                if (currentDrawable != null) {
                    currentDrawable.setState(getHighlightStyle(offset));
                    currentDrawable.setBounds((int) x, (int) y, (int) right, (int) bottom);
                    if (getHighlightStyle(offset) != ViewStateSets.pressed) {
                        currentDrawable = DarkModeHelper.applyDefaultFilter(currentDrawable);
                    } else {
                        currentDrawable = DarkModeHelper.applyFilter(currentDrawable, false, true);
                    }
                    currentDrawable.draw(canvas);
                }
                // Slots past the end of the page get only a background, and empty words keep their
                // slot so that page-relative indices stay aligned with hitRects.
                if (offset < pSize) {
                    int textIndex = pStart + offset;
                    CharSequence text = candidateList.getWord(textIndex);
                    boolean marked = isSymbolCandidate(textIndex);
                    float markWidth;
                    if (marked) {
                        markWidth = contactWidth;
                    } else {
                        markWidth = 0.0F;
                    }
                    boolean flagged;
                    if (marked) {
                        flagged = false;
                    } else {
                        flagged = isCorrection(textIndex);
                    }
                    boolean cursorFlagged;
                    if (isSymbolCandidate(cursorPosition)) {
                        cursorFlagged = false;
                    } else {
                        cursorFlagged = isCorrection(cursorPosition);
                    }
                    if (selectionEnd == 0 && flagged) {
                        selectionEnd = textIndex + 1;
                        selectionStart = selectionEnd;
                    }
                    if (flagged && cursorFlagged) {
                        selectionEnd = cursorPosition + 1;
                    } else if (!cursorFlagged && flagged && selectionStart < selectionEnd) {
                        selectionEnd = selectionStart;
                    }
                    if (textIndex + 1 != selectionEnd && flagged) {
                        flagged = false;
                    }
                    float flagWidth;
                    if (flagged) {
                        flagWidth = offset == cursorPosition && highlightSelected ? correctHWidth : correctWidth;
                    } else {
                        flagWidth = 0.0F;
                    }
                    boolean contact;
                    if (!marked && !flagged) {
                        contact = hasCorrection(textIndex);
                    } else {
                        contact = false;
                    }
                    float spaceWidth;
                    if (contact) {
                        spaceWidth = enterpriseWidth;
                    } else {
                        spaceWidth = 0.0F;
                    }
                    CharSequence shownText = nonEmpty(text);
                    if (shownText == null) {
                        x += cellW + itemGap;
                        offset++;
                        continue;
                    }
                    boolean emoji = isUnicodeEscape(textIndex);
                    boolean expression = isExpressionCandidate(textIndex);
                    isEmojiCandidate(textIndex);
                    float textWidth;
                    if (emoji) {
                        textWidth = FIXED_WIDTH;
                    } else if (expression) {
                        textWidth = itemHeight - DIVIDER_WIDTH * 2;
                    } else {
                        textWidth = textPaint.measureText(shownText, 0, shownText.length());
                    }
                    // The space usable for text is the cell width minus the margin on both sides,
                    // minus the width of any marker icon.
                    float innerWidth = cellW - margin * 2.0F;
                    float available;
                    if (marked) {
                        available = innerWidth - contactWidth;
                    } else if (!flagged) {
                        available = innerWidth;
                    } else {
                        available = innerWidth - correctWidth;
                    }
                    float maxTextWidth = available - spaceWidth;
                    float fontSize = textSize;
                    // Shrinks the text 1 px at a time down to half the starting size; text that
                    // still does not fit is truncated and measured again.
                    while (textWidth > maxTextWidth) {
                        fontSize -= 1.0F;
                        textPaint.setTextSize(fontSize);
                        textWidth = textPaint.measureText(shownText, 0, shownText.length());
                        if (!(fontSize <= minTextSize)) {
                            continue;
                        }
                        if (textWidth > maxTextWidth) {
                            shownText = truncateText(shownText, maxTextWidth);
                            textWidth = textPaint.measureText(shownText, 0, shownText.length());
                        }
                        break;
                    }
                    float alignOffset;
                    switch (alignment) {
                        case ALIGN_OPPOSITE:
                            alignOffset = innerWidth - textWidth - markWidth - flagWidth - spaceWidth;
                            break;
                        case ALIGN_CENTER:
                            alignOffset = (innerWidth - textWidth - markWidth - flagWidth - spaceWidth) / 2.0F;
                            break;
                        default:
                            alignOffset = 0.0F;
                            break;
                    }
                    // The text starts after the left margin plus the alignment offset, so centring
                    // happens inside the padded area.
                    float textX = margin + x + alignOffset;
                    if (emoji) {
                        Drawable drawable = EmojiUtil.getEmojiDrawable(shownText, FIXED_WIDTH);
                        if (drawable != null) {
                            float top = (itemHeight > FIXED_WIDTH ? ((int) itemHeight - FIXED_WIDTH) / 2 : 0) + y;
                            drawable.setBounds((int) textX, (int) top, (int) (textX + FIXED_WIDTH),
                                    (int) (top + FIXED_WIDTH));
                            drawable.draw(canvas);
                        }
                    } else if (expression) {
                        Drawable drawable = SogouIME.getIconDrawable(shownText);
                        if (drawable != null) {
                            float size = (int) itemHeight - DIVIDER_WIDTH * 2;
                            float top = DIVIDER_WIDTH + y;
                            drawable.setBounds((int) textX, (int) top, (int) (textX + size), (int) (top + size));
                            drawable.draw(canvas);
                        }
                    } else {
                        if (offset == cursorPosition && highlightSelected) {
                            textPaint.setColor(DarkModeHelper.darkenColor(pressedTextColor));
                        }
                        CharSequence drawnText = ellipsize(shownText, textIndex);
                        canvas.drawText(drawnText, 0, drawnText.length(), textX, y + baseline, textPaint);
                        textPaint.setColor(DarkModeHelper.darkenColor(textColor));
                        double iconShift = margin * 0.39;
                        if (marked) {
                            float left = textX + textWidth;
                            float top = footOffset / 2.0F + y;
                            backgroundDrawable.setBounds((int) (left + iconShift), (int) top,
                                    (int) (left + markWidth + iconShift), (int) (top + contactHeight));
                            backgroundDrawable.draw(canvas);
                        }
                        if (flagged) {
                            if (offset == cursorPosition && highlightSelected) {
                                float left = textX + textWidth;
                                float top = footOffset / 2.0F + y;
                                correctHDrawable.setBounds((int) (left + iconShift), (int) top,
                                        (int) (left + flagWidth + iconShift), (int) (top + correctHHeight));
                                correctHDrawable.draw(canvas);
                            } else {
                                float left = textX + textWidth;
                                float top = footOffset / 2.0F + y;
                                correctDrawable.setBounds((int) (left + iconShift), (int) top,
                                        (int) (left + flagWidth + iconShift), (int) (top + correctHeight));
                                correctDrawable.draw(canvas);
                            }
                        }
                        if (contact) {
                            float left = textX + textWidth;
                            float top = footOffset / 2.0F + y;
                            enterpriseDrawable.setBounds((int) (left + iconShift), (int) top,
                                    (int) (left + spaceWidth + iconShift), (int) (top + enterpriseHeight));
                            enterpriseDrawable.draw(canvas);
                        }
                        // Sets the shared paint's size back after a shrink, so the next cell
                        // starts from the theme size.
                        textPaint.setTextSize(textSize);
                    }
                }
                x += cellW + itemGap;
                offset++;
            }
            y += itemHeight + columnGap;
        }
    }

    /**
     * Repaints the current page into the given bitmap. It clears the dirty area, resolves the page
     * and cursor through getRowWidth, reports the selection, draws with the grid style for
     * pressFlag, and then clears the dirty state so onDrawOverlay does not repaint until refresh
     * is called again.
     */
    protected void drawPage(Bitmap bitmap) {
        if (bitmap != null && this.drawCanvas != null) {
            Canvas drawCanvas = this.drawCanvas;
            drawCanvas.setBitmap(bitmap);
            // Region.Op.REPLACE is passed only below API 28; from API 28 on only the plain
            // intersecting clip is used.
            if (Build.VERSION.SDK_INT >= 28) {
                drawCanvas.clipRect(clipRect);
            } else {
                drawCanvas.clipRect(clipRect, Region.Op.REPLACE);
            }
            drawCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            if (candidateList == null) {
                return;
            }
            // getRowWidth may move the cursor onto a later page; hoverIndex then names that page,
            // and -1 means the layout could not be done.
            cursorPosition = getRowWidth(selectedIndex, cursorPosition);
            if (hoverIndex == -1) {
                return;
            }
            selectedIndex = hoverIndex;
            notifySelectionChanged();
            switch (pressFlag) {
                case 2:
                case 4:
                    drawFixedGrid(drawCanvas, selectedIndex);
                    break;
                case 3:
                    drawVariableGrid(drawCanvas, selectedIndex);
                    break;
                default:
                    break;
            }
            if (scrollListener != null && dirtyFlag) {
                scrollListener.onFinish();
                dirtyFlag = false;
            }
            touchable = false;
            clipRect.setEmpty();
            return;
        }
    }

    @Override
    public void setVerticalEnabled(boolean value) {
        verticalEnabled = value;
    }

    public void setDirty(boolean value) {
        dirtyFlag = value;
    }

    /** 翻页时是否播放滑动动画 */
    public void setAnimated(boolean value) {
        animated = value;
    }

    public void setFullLayout(boolean value) {
        fullLayout = value;
    }

    public boolean isFullLayout() {
        return fullLayout;
    }

    public int getContentBottom() {
        return contentBottomValue;
    }

    /**
     * The old window is copied out before the new one is stored, so one draw can compare the two.
     */
    public void setContentBounds(int left, int top,
                                 int right, int bottom) {
        previousContentRect.set(contentRect);
        contentRect.set(left, top, right, bottom);
    }

    /**
     * Returns false when the list has finished loading. In scrolling mode it returns false when
     * positions already cover every candidate; otherwise it triggers the content-change callback
     * so the new candidates get positions.
     */
    public boolean loadMore() {
        if (candidateList == null) return false;
        if (candidateList.isEnded())
            return false;
        int orgSize = candidateList.getTotalCount();
        int candsize = candidateList.getTotalCount();
        if (candidateList.isEnded()) {
            if (orgSize == candsize) return false;
            if (candidateList.getOffset() > 0 &&
                    rowStartYs.size() > candsize) {
                float bottom = rowStartYs.get(candsize).floatValue();
                float temp = rowStartYs.get(candsize - 1).
                        floatValue();
                contentBottomValue = (int) bottom == (int) temp ?
                        (int) (bottom + cellHeight + columnGap) :
                        (int) bottom;
                setContainerSize(containerWidth, contentBottomValue);
                return false;
            }
        }
        if (verticalEnabled) {
            if (rowStartYs.size() > candsize) return false;
            notifyContentChanged();
        }
        return true;
    }

    /**
     * Loading earlier candidates is possible only while the list is offset from its start; the
     * list does the loading.
     */
    public boolean loadPreviousPage() {
        if (candidateList == null) return false;
        if (candidateList.getOffset() <= 0) return false;
        candidateList.loadMore();
        return true;
    }

    /**
     * Used only while scrolling and pressed. It drops all positions, stores the padding origin as
     * the first one, resets the fixed row count and scrolls to the top before a new layout.
     */
    public void resetPagingState() {
        if (verticalEnabled && pressed) {
            float x = getPaddingLeft();
            float y = getPaddingTop();
            hitRects.clear();
            rowStartXs.clear();
            rowStartXs.add(Float.valueOf(x));
            rowStartYs.clear();
            rowStartYs.add(Float.valueOf(y));
            fixedRowCount = 0;
            stopScroll();
            setScrollPosition(0, 0);
            notifyContentChanged();
            return;
        }
    }

    /**
     * Prepares scrolling layout for a new list. Unless pressed, it stores the padding origin as
     * the only position, then either resets for the pressed state, shows the first screen at
     * scrollTarget, or leaves full-layout mode. For example, 3 rows × 4 columns mark items 0 to 11
     * as visible, clamped to 6 when only 7 candidates exist.
     */
    public void relayout() {
        if (!verticalEnabled) return;
        float x = getPaddingLeft();
        float y = getPaddingTop();
        if (candidateList != null && !pressed) {
            hitRects.clear();
            rowStartXs.clear();
            rowStartXs.add(Float.valueOf(x));
            rowStartYs.clear();
            rowStartYs.add(Float.valueOf(y));
        }
        contentRect.set(0, 0, 0, 0);
        int candsize;
        if (candidateList != null) {
            candsize = candidateList.getTotalCount();
        } else {
            candsize = DEFAULT_CANDIDATE_COUNT;
        }
        if (pressed && cellHeight > 0 &&
                fixedColumns > 0 && fixedRowCount != -1 &&
                candsize > fixedRowCount) {
            resetPagingState();
            firstVisibleIndex = 0;
            lastVisibleIndex = rowCount * columnCount - 1;
            if ((currentRowIndex = lastVisibleIndex) >= candsize)
                lastVisibleIndex = candsize - 1;
            return;
        }
        if (pendingShow) {
            setFullLayout(true);
            stopScroll();
            setScrollPosition(0, (int) scrollTarget);
            firstVisibleIndex = 0;
            lastVisibleIndex = rowCount * columnCount - 1;
            if ((currentRowIndex = lastVisibleIndex) >= candsize) lastVisibleIndex = candsize - 1;
            // loadMore already triggers the content-change callback when it returns true in
            // scrolling mode, so the callback is called here only when loadMore returns false.
            if (verticalEnabled && !loadMore()) notifyContentChanged();
            return;
        }
        if (!isFullLayout()) return;
        setFullLayout(false);
        notifyContentChanged();
    }

    @Override
    public void onLongPress() {
        int index = Math.abs(hitTest(downX2, downY2));
        if (index != Integer.MAX_VALUE) {
            if (!verticalEnabled) {
                index += candidateList.indices.get(selectedIndex).intValue();
            }
            if (isExpressionCandidate(index)) {
                showPopupForCandidate(verticalEnabled ? index
                        : index - candidateList.indices.get(selectedIndex).intValue());
                suppressTouch = true;
            }
            if (candidateListener != null && candidateListener.handleKeyUp(index, candidateList.getWord(index))) {
                highlightSelected = false;
                refresh();
                suppressTouch = true;
                expandPopup.setDelay(0L);
            }
        }
    }

    @Override
    public void onTouchMoved() {
        if (!longPressActive) {
            autoCorrect = false;
            highlightSelected = false;
            pendingSelect = false;
            refresh();
        }
        pendingIndex = -1;
    }

    public void setKeepScroll(boolean value) {
        keepScroll = value;
        keepScrollPending = value;
    }

    public void resetKeepScroll() {
        // Keeping the scroll position is cancelled only when touchedIndex is 2.
        if (keepScroll && touchedIndex == 2) {
            keepScroll = false;
        }
    }

    public void setPendingNotify(boolean value) {
        pendingNotify = value;
    }

    @Override
    public boolean handleVerticalTouch(MotionEvent me) {
        trackVelocity(me);
        int action = me.getAction();
        float pointerX = me.getX();
        float pointerY = me.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                stopScroll();
                downX = pointerX;
                lastY = pointerY;
                downY = pointerY;
                residualY = 0.0F;
                dragDistanceY = 0.0F;
                break;
            case MotionEvent.ACTION_UP: {
                // downY2 is recorded only by notifyTouchListener. A release below the down point
                // while already at the top, or a release at or above it while the container has a
                // nonzero default offset, is left for the container to handle.
                boolean listToTop = pointerY - downY2 > 0.0F && scrollY == 0;
                if (view instanceof MoreCandsContainer && !listToTop && pointerY <= downY2
                        && ((MoreCandsContainer) view).getDefaultOffset() != 0) {
                    listToTop = true;
                }
                if (touchState == 1) {
                    if (view instanceof MoreCandsContainer && listToTop) {
                        recycleVelocityTracker();
                        cancelLongPress();
                        touchState = 0;
                        pressPending = false;
                        hideScrollbar();
                        return true;
                    }
                    if (verticalEnabled) {
                        onTouchMoved();
                        resetKeepScroll();
                        if (!isScrollable()) {
                            recycleVelocityTracker();
                            cancelLongPress();
                            touchState = 0;
                            pressPending = false;
                            hideScrollbar();
                            return true;
                        }
                        if (isOutOfBounds()) {
                            springBack();
                        } else {
                            final VelocityMonitor vt = velocityTracker;
                            vt.computeCurrentVelocity(1000, maxFlingVelocity);
                            final float vel = vt.getYVelocity();
                            float dsum = (int) (pointerY - downY);
                            final int upperBound = minFlingVelocity;
                            dragDistanceY += Math.abs(lastY + residualY - pointerY);
                            // A fling needs more than 25 px of total drag and a speed above the
                            // minimum fling velocity. Velocity is measured per 1000 ms and capped
                            // at the maximum fling velocity.
                            if (dragDistanceY > 25.0f && Math.abs(vel) > upperBound) {
                                flingVertical((int) dsum, (int) vel);
                            } else {
                                hideScrollbar();
                            }
                        }
                    }
                } else if (isOutOfBounds()) {
                    springBack();
                }
                recycleVelocityTracker();
                cancelLongPress();
                touchState = 0;
                pressPending = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!verticalEnabled) return true;
                // Pulling down while already at the top, pushing up while the container is paging,
                // or pushing up near the content bottom is left to the container, and the drag is
                // cancelled here.
                boolean rowSwitch = pointerY >= lastY && scrollY == 0;
                if (touchState == 1) {
                    if (view instanceof MoreCandsContainer && rowSwitch) {
                        cancelLongPress();
                        onTouchMoved();
                        return true;
                    }
                    if (view instanceof MoreCandsContainer && pointerY < lastY &&
                            ((MoreCandsContainer) view).isPaging()) {
                        cancelLongPress();
                        onTouchMoved();
                        return true;
                    }
                    if (view instanceof MoreCandsContainer
                            && scrollY >= contentBottomValue - rowCount * cellHeight && pointerY < lastY) {
                        cancelLongPress();
                        onTouchMoved();
                        return true;
                    }
                    if (!isScrollable()) return true;
                    float diff = lastY + residualY - pointerY;
                    // Without overscroll, an upward drag is limited to the edge overscroll, and a
                    // downward drag cannot go above 0. For example, scrollY 5 with diff -8 becomes
                    // -5.
                    if (!canOverscroll) {
                        int scrolled = scrollY;
                        if (diff >= 0.0F) {
                            if (isOverscrolling(diff)) {
                                diff = getEdgeOverscroll();
                            }
                        } else if (scrolled + diff < 0.0F) {
                            diff = -scrolled;
                        }
                    }
                    if (Math.abs(diff) >= 1.0f) {
                        dragDistanceY += Math.abs(diff);
                        int step = (int) diff;
                        scrollBy(0, step);
                        if (scrollbar.fadeState != 1) {
                            scrollbar.cancelFade();
                            scrollbar.fadeState = 1;
                        }
                        lastY = pointerY;
                        // Only whole pixels are scrolled; the fraction is kept and added to the
                        // next move. For example, a diff of 3.6 scrolls 3 and carries 0.6.
                        residualY = diff - step;
                        cancelLongPress();
                        onTouchMoved();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                touchState = 0;
                if (isOutOfBounds()) springBack();
                pressPending = false;
                cancelLongPress();
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void stopScroll() {
        super.stopScroll();
        setPendingNotify(true);
    }

    @Override
    public boolean setViewBounds(int xe, int ye, int xp, int yp, boolean cond) {
        return super.setViewBounds(xe, ye, xp, yp, cond);
    }

    static {
        TAG = "azt";
        Dimens2 rowParams = Dimens.ratios;
        ROW_DIVISOR = Dimens2.symbolRowFraction;
        // Rounds 15 units scaled by the shared scale factor; a scale of 2 gives 30.
        DEFAULT_ROW_HEIGHT = Math.round(Dimens.scale * 15.0F);
        symbolTextOffset = 0;
        Dimens2 iconParams = Dimens.ratios;
        ICON_PADDING = Dimens2.symbolIconPadding;
        // Ten times the screen density, truncated; a density of 2.75 gives 27.
        DEFAULT_CANDIDATE_COUNT =
                (int) (Environment.getDensity() * 10.0F);
        lastTexts = null;
        lastResults = null;
    }
}
