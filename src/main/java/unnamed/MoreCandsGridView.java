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

public class MoreCandsGridView extends ScrollableCandidateView {

    private static final String TAG;

    private boolean pendingRefresh = false;

    private static final float ROW_DIVISOR;
    private static final int DEFAULT_ROW_HEIGHT;

    private boolean pendingSelect = false;

    private float cellWidth;
    private float cellHeight;

    private ScrollListener scrollListener;

    private int downRawY;
    private int downX2;
    private int downY2;

    private boolean dirtyFlag = false;

    private int columnCount = 4;

    private int fixedColumns = 0;

    public int firstVisibleIndex;
    public int lastVisibleIndex;

    private static int symbolTextOffset;

    private int rowCount;

    private int numTextSize;
    private int symbolTextSize;
    private float defaultTextSize;
    private boolean symbolView = false;
    private boolean previewMode = false;
    private float customTextSize = -1.0F;
    private float baseTextSize = 0.0F;

    private static final float ICON_PADDING;

    private static final int DEFAULT_CANDIDATE_COUNT;

    private final int maxRows = 9;

    private float pendingOffset = 0.0F;
    private int contentBottomValue = 0;
    private Rect contentRect = new Rect();
    private Rect previousContentRect = new Rect();
    private boolean keepScroll = false;
    private boolean keepScrollPending = false;
    private boolean pendingNotify = false;
    public int currentRowIndex = 0;
    private int selectionStart = 0;
    private int selectionEnd = 0;
    private float scrollTarget = 0.0F;
    private Vector<CharSequence> textBuffers;
    private Vector<Float> rowStartXs;
    private Vector<Float> rowStartYs;

    private static List<CharSequence> lastTexts;
    private static List<CharSequence> lastResults;

    public CharSequence nonEmpty(CharSequence c) {
        return (c == null || c.length() <= 0) ? null : c;
    }

    public CharSequence getCachedText(int pos, CharSequence key) {
        if (lastResults == null || lastTexts == null) return null;
        int end = Math.min(lastTexts.size(), lastResults.size());
        if (!(pos >= 0 && pos < end)) return null;
        CharSequence last = lastTexts.get(pos);
        return last.equals(key) ? lastResults.get(pos) : null;
    }

    public MoreCandsGridView(Context context, View window) {
        super(context, window);
        final Resources resources = context.getResources();
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(
                Environment.sBASE_TYPEFACE_ARIAL);
        fontMetrics = textPaint.getFontMetricsInt();
        footnotePaint = new Paint();
        footnotePaint.setAntiAlias(true);
        footnotePaint.setColor(
                resources.getColor(
                        com.evrovan.ime.xiaodianlao.R.color.footnote_color));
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
        mainPopup = new KeyTimer(context, pageListener, 0);
        expandPopup = new ExpandPopup(context, pageListener);
        visibleFlag = false;
        expandFlag = false;
        selectionStart = 0;
        selectionEnd = 0;
        contentRect.set(0, 0, 0, 0);
    }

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
        numTextSize = screenScaler.scaleDimension(
                com.evrovan.ime.xiaodianlao.R.dimen.ime_keyboard_symbol_num_text_size);
        symbolTextSize = screenScaler.scaleDimension(
                com.evrovan.ime.xiaodianlao.R.dimen.ime_keyboard_symbol_symbol_text_size);
        defaultTextSize = screenScaler.scaleDimension(
                com.evrovan.ime.xiaodianlao.R.dimen.ime_keyboard_symbol_default_text_size);
    }

    public void clearLayoutCache() {
        if (rowStartXs != null) rowStartXs.clear();
        if (rowStartYs != null) rowStartYs.clear();
        if (hitRects != null) hitRects.clear();
        selectionStart = 0;
        selectionEnd = 0;
    }

    @Override
    public void onScrollEnd() {
        currentDrawable = null;
        normalDrawable = null;
        lastDrawable = null;
        lastSelectedDrawable = null;
        setItemBackground((Drawable) null);
        mainPopup.cancel();
        if (rowStartXs != null) rowStartXs.clear();
        if (rowStartYs != null) rowStartYs.clear();
        selectionStart = 0;
        selectionEnd = 0;
        releaseResources();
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
            displayMode =
                    getViewWidth() - getPaddingLeft2() -
                            getPaddingRight2();
            contentHeight =
                    getViewHeight() - getPaddingTop2() -
                            getPaddingBottom2();
            minWidth = textPaint.getTextSize();
            logParams(
                    "onSizeChanged params getPaddingLeft()=" + getPaddingLeft2() +
                            " getPaddingRight()=" + getPaddingRight2());
            logParams(
                    "onSizeChanged params getPaddingTop()=" + getPaddingTop2() +
                            " getPaddingBottom()=" +
                            getPaddingBottom2());
            logParams("onSizeChanged params mContentWidth=" + displayMode + " mContentHeight=" + contentHeight);
            if (candidateList != null && !candidateList.isEmpty()) {
                hoverIndex = -1;
                candidateList.resetPages();
                ensurePageLayout(selectedIndex);
                dirtyFlag = true;
                invalidateLayout();
                if (scrollListener != null) scrollListener.onFinish();
                return;
            }
            return;
        }
    }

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
            if (width != 0 && displayMode != width) {
                displayMode = width - paddingLeft - paddingRight;
            }
            if (height != 0 && contentHeight != height) {
                contentHeight = height - paddingTop - paddingBottom;
                maxOverscrollY = contentHeight;
            }
            cellWidth = (float) (displayMode -
                    (columnCount - 1) *
                            horizontalGap) / columnCount;
            if (symbolView) cellHeight =
                    (contentHeight -
                            (rowCount - 1) *
                                    verticalGap) / ROW_DIVISOR;
            else {
                cellHeight = (float) (contentHeight -
                        (rowCount - 1) *
                                verticalGap) / rowCount;
            }
            if (renderThread != null && renderThread.getBitmap(true) == null)
                renderThread.setSize(width, height);
            if (candidateList != null) {
                int bc = candidateList.size();
                int batchSize = candidateList.loadBatchSize;
                int partialRow = candidateList.getLoadedBatchCount();
                if (bc == 0 || rowStartXs.size() == 0 || (partialRow > 0 && rowStartXs.size() < bc - batchSize * 2)) {
                    setContentSize(containerWidth, containerHeight);
                    contentBottomValue = containerHeight;
                    return;
                }
                if (rowStartYs.size() > bc) {
                    setContentSize(getContentExtentWidth(), getContentExtentHeight());
                    updateCurrentRow();
                    return;
                }
                float x1 = paddingLeft;
                float y1 = paddingTop;
                int columns = columnCount;
                int l4 = 0;
                int layoutStart;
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
                if (layoutStart > 0) {
                    int prev = layoutStart - 1;
                    float f1 = rowStartYs.get(prev).
                            floatValue();
                    float f2 = rowStartXs.get(prev).floatValue();
                    l4 = (int) ((y1 == f1 ? x1 - f2 : displayMode - f2 - horizontalGap) / (int) cellWidth);
                }
                if (l4 == 1 && InputModeHelper.isFixedColumnMode(InputModeHelper.getCurrentMode())) {
                    float width1 = cellWidth;
                    layoutFixedWidth(layoutStart, bc, columns, (int) (x1 / width1), x1, y1, width1);
                } else if (columns > 2 && columns % 2 == 0) {
                    layoutBalanced(columns, layoutStart, x1, y1);
                } else {
                    layoutFlowing(columns, layoutStart, x1, y1);
                }
                int lastRow = extendToProbableCount(bc);
                float f = rowStartYs.get(lastRow).floatValue();
                if ((int) f ==
                        (int) rowStartYs.get(lastRow - 1).
                                floatValue())
                    f = f + cellHeight + verticalGap;
                float contentBottom = height;
                if (!(f < contentBottom)) contentBottom = f;
                if (pressed) {
                    fixedRowCount = (fixedRowCount > bc) ? fixedRowCount : bc;
                    setContentSize(width, (int) (cellHeight * fixedRowCount + verticalGap * (fixedRowCount - 1))
                            + getPaddingTop2() + getPaddingBottom2());
                } else {
                    setContentSize(width, (int) contentBottom);
                }
            } else if (pressed && verticalEnabled && candidateList != null) {
                int bc = candidateList.size();
                fixedRowCount = (fixedRowCount > bc) ? fixedRowCount : bc;
                setContentSize(width, (int) (cellHeight * fixedRowCount + verticalGap * (fixedRowCount - 1))
                        + getPaddingTop2() + getPaddingBottom2());
            } else {
                setContentSize(width, height);
            }
            contentBottomValue = getContentExtentHeight();
            return;
        }
    }

    private int extendToProbableCount(int count) {
        if (probableLayoutEnabled && candidateList != null && !candidateList.isAllLoaded() && !pressed) {
            int probable = BaseJNIInterface.getInstance().getCandidateProbableNumNative();
            if (probable > Environment.MAX_CANDIDATEWORD_SIZE) {
                probable = Environment.MAX_CANDIDATEWORD_SIZE;
            }
            if (count < probable && rowStartYs.size() <= probable) {
                float x = getPaddingLeft2();
                float y = getPaddingTop2();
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
                    span = (int) ((y == prevY ? x - prevX : displayMode - prevX - horizontalGap) / (int) cellWidth);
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
                x += horizontalGap + width;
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
                x = getPaddingLeft2();
                y += cellHeight + verticalGap;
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

    public void layoutFlowing(int columns, int start, float x, float y) {
        int total = candidateList.size();
        int span = -1;
        int prevSpan = 0;
        int usedColumns = 0;
        for (; start < total; start++) {
            CharSequence text = candidateList.get(start);
            if (text != null) {
                if (span == -1) {
                    span = measureSpan(text, cellWidth, start);
                } else if (span <= 0) {
                    span = prevSpan;
                }
                float itemWidth = cellWidth * span;
                int remaining = columns - usedColumns;
                if (span < remaining && start < total - 1) {
                    int next = start + 1;
                    CharSequence nextText = candidateList.get(next);
                    if (nextText != null) {
                        int nextSpan = measureSpan(nextText, cellWidth, start);
                        usedColumns += span;
                        if (usedColumns + nextSpan > columns) {
                            float lastWidth = displayMode - horizontalGap - x;
                            if (hitRects.size() > start)
                                hitRects.elementAt(start).set(x, y, lastWidth + x, cellHeight + y);
                            else {
                                hitRects.add(new RectF());
                                hitRects.elementAt(start).set(x, y, lastWidth + x, cellHeight + y);
                            }
                            x = getPaddingLeft2();
                            y += cellHeight + verticalGap;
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
                            x = itemWidth + horizontalGap + x;
                            if (rowStartXs.size() > next)
                                rowStartXs.setElementAt(x, next);
                            else rowStartXs.add(Float.valueOf(x));
                            if (rowStartYs.size() > next)
                                rowStartYs.setElementAt(y, next);
                            else rowStartYs.add(Float.valueOf(y));
                        }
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
                        x += itemWidth + horizontalGap;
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
                        x = getPaddingLeft2();
                        y += cellHeight + verticalGap;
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
                    x = getPaddingLeft2();
                    y += cellHeight + verticalGap;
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

    public void layoutBalanced(int columns, int start, float x, float y) {
        int total = candidateList.size();
        int[] mOption = {1, columns / 2, columns};
        int[] mLineText = new int[columns];
        for (int k = 0; k < mLineText.length; k++) {
            mLineText[k] = -1;
        }
        if (start > 0 && x > getPaddingLeft2()) {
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
                    CharSequence r = candidateList.get(textIndex);
                    if (r == null) {
                        mLineText[k] = -1;
                    } else {
                        int l5 = measureSpan(r, cellWidth, textIndex);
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
                                        x += itemWidth + horizontalGap;
                                    } else {
                                        x = getPaddingLeft2();
                                        y += cellHeight + verticalGap;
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
                                    x += itemWidth + horizontalGap;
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
                                    x += itemWidth + horizontalGap;
                                } else {
                                    x = getPaddingLeft2();
                                    y += cellHeight + verticalGap;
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
                        if (start == total - 1) {
                            float itemWidth = cellWidth * span;
                            if (hitRects.size() > start)
                                hitRects.elementAt(start).set(x, y, x + itemWidth, cellHeight + y);
                            else {
                                hitRects.add(new RectF());
                                hitRects.elementAt(start).set(x, y, x + itemWidth, cellHeight + y);
                            }
                            x += itemWidth + horizontalGap;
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
                                x = getPaddingLeft2();
                                y += cellHeight + verticalGap;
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
    public void applyTheme(SkinResources dynamicTheme, CandidateTheme colorScheme) {
        if (colorScheme == null) return;
        horizontalGap = 0;
        final TextStyle normalStyle = colorScheme.getNormalStyle();
        final TextStyle pressedStyle = colorScheme.getPressedStyle();
        float normalSize = baseTextSize = normalStyle.textSize;
        final TextStyle numStyle = colorScheme.getNumberStyle();
        customTextSize = -1.0F;
        if (numStyle != null) {
            customTextSize = DisplayScale.scaleTextSize(numStyle.textSize);
        }
        // Preview mode uses the custom size when one is set, otherwise the normal size
        float textSize;
        if (!previewMode || (textSize = customTextSize) == -1.0F) {
            textSize = baseTextSize;
        }
        textPaint.setTextSize(textSize);
        fontMetrics = textPaint.getFontMetricsInt();
        float footnoteSize = normalSize * 0.4f;
        footnotePaint.setTextSize(footnoteSize);
        footnoteMetrics = footnotePaint.getFontMetricsInt();
        textOffset = !textSizeEnabled ? 0.0f : footnoteSize;
        rightInset = normalStyle.color;
        leftInset = normalStyle.color;
        if (pressedStyle != null) leftInset = pressedStyle.color;
        if (fixedColumns > 0)
            cellWidth =
                    (float) (displayMode - (fixedColumns - 1) * horizontalGap) /
                            fixedColumns;
        if (rowCount > 0)
            cellHeight =
                    (float) (contentHeight - (rowCount - 1) * verticalGap) /
                            rowCount;
        if (symbolView) currentDrawable = colorScheme.getSymbolBackground();
        else {
            currentDrawable = normalDrawable = colorScheme.getItemBackground();
            lastDrawable = colorScheme.getLastItemBackground();
        }
        touchTracker = colorScheme.getTouchConfig();
        candidateStyle = colorScheme.getPopupStyle();
        expandPopup.setTouchConfig(colorScheme.getTouchConfig());
        int screenWidth = context.getResources().
                getDisplayMetrics().widthPixels;
        int totalWidth = ImeViewManager.keyboardWidth;
        float scale = totalWidth <= 0 ? 1.0f :
                (float) totalWidth /
                        screenWidth;
        expandPopup.setStyle(colorScheme.getPopupStyle(),
                colorScheme.getPopupBackground(), scale);
        setGridBackground(AppContext.getInstance(context).getSkinResources().getBackground(SkinKeys.GRID_BACKGROUND));
        loadMarkIcon(dynamicTheme);
        loadFlagIcons(dynamicTheme);
        loadPageIcon(dynamicTheme);
        loadContactIcon(dynamicTheme);
        displayMode = getViewWidth() -
                getPaddingLeft2() - getPaddingRight2();
        contentHeight = getViewHeight() -
                getPaddingTop2() - getPaddingBottom2();
        invalidateView();
        requestRelayout();
    }

    private void bindCandidates(CandidateList candidates) {
        if (candidates == null) return;
        candidateList = candidates;
        textBuffers.clear();
        int candsize = candidateList.size();
        for (int i = 0; i < candsize; i++) {
            CharSequence tmp = candidateList.get(i);
            if (tmp != null) {
                StringBuffer buffer = new StringBuffer(tmp);
                textBuffers.add(buffer);
            }
        }
        hoverIndex = -1;
        delayedHandler.reset();
    }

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
    protected void selectPage(int page, int pos, boolean autoCorrect) {
        if (candidateList == null) return;
        pendingIndex = -1;
        cursorPosition = pos;
        highlightSelected = false;
        this.autoCorrect = autoCorrect;
        if (previewMode) {
            this.autoCorrect = false;
        }
        if (!verticalEnabled) dirtyFlag = !ensurePageLayout(page);
        int pageSize = candidateList.getPageSize(page);
        if (pageSize <= pos) {
            pageSize--;
            cursorPosition = pageSize;
        }
        if (cursorPosition < 0) cursorPosition = 0;
        selectedIndex = page;
        invalidateLayout();
        if (scrollListener != null) scrollListener.onFinish();
    }

    public void setPendingIndex(int q) {
        highlightSelected = true;
        pendingIndex = q;
        invalidateLayout();
        autoCorrect = true;
    }

    @Override
    public void setCursorPosition(int pos) {
        highlightSelected = true;
        cursorPosition = pos;
        invalidateLayout();
        autoCorrect = true;
        if (previewMode) {
            this.autoCorrect = false;
        }
        notifySelectionChanged();
    }

    private void notifySelectionChanged() {
        if (!autoCorrect) return;
        int newIndex = verticalEnabled ? getVerticalSelection()
                : cursorPosition;
        if (isHidden(newIndex)) return;
        if (lastNotifiedIndex != newIndex) {
            if (candidateListener != null)
                candidateListener.onCandidateSelected(newIndex,
                        candidateList.get(newIndex));
            lastNotifiedIndex = newIndex;
        }
    }

    public void setCandidates(CandidateList candidates,
                              boolean autoCorrect) {
        setCandidatesAt(candidates, 0, autoCorrect);
    }

    public void setCandidatesAt(CandidateList candidates, int pos,
                                boolean autoCorrect) {
        if (candidates == null) return;
        bindCandidates(candidates);
        if (verticalEnabled) {
            if (symbolView) {
                int symbolMode = SettingManager.getInstance(ImeServiceHolder.getContext()).getSymbolType();
                int modeStart = SymbolPanelManager.getInstance().getCategoryPosition(symbolMode);
                if (modeStart >= 0 && rowStartYs.size() > 0) {
                    scrollTarget = rowStartYs.get(modeStart).
                            floatValue();
                    if (symbolMode == 1) {
                        textPaint.setTypeface(Environment.sBASE_TYPEFACE_ARIAL);
                        SymbolPanelManager.getInstance().setCurrentCategory(1);
                    } else {
                        textPaint.setTypeface(Environment.sBASE_TYPEFACE_ROBOTO);
                    }
                }
            }
            relayout();
        } else if (renderThread != null) renderThread.reset();
        lastNotifiedIndex = autoCorrect ? 0 : -1;
        prepareSelection(pos, autoCorrect);
        invalidateLayout();
    }

    public void setGridSize(int rowCount, int columnCount) {
        this.rowCount = rowCount;
        fixedColumns = columnCount;
    }

    public void requestRefresh() {
        pendingRefresh = true;
    }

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

    private int measureColumns(CharSequence text,
                               float width) {
        int columns = 1;
        float desiredWidth = width;
        while (columns <= columnCount) {
            if (measureLabel(text) <= desiredWidth) break;
            columns++;
            desiredWidth += width;
        }
        return (columns > columnCount) ? columnCount : columns;
    }

    @Override
    public void invalidateLayout() {
        if (!verticalEnabled) {
            clipRect.union(0, 0, getViewWidth(), getViewHeight());
            touchable = true;
        }
        invalidateView();
    }

    @Override
    public void onDrawOverlay(Canvas canvas) {
        if (verticalEnabled) {
            drawCandidates(canvas);
        } else {
            if (renderThread == null) return;
            if (touchable) drawPage(renderThread.getBitmap(true));
            if (renderThread.draw(canvas)) {
                invalidateView();
            }
        }
    }

    protected void drawCandidates(Canvas canvas) {
        if (canvas == null) return;
        if (candidateList == null) return;
        setContentBounds(offsetX, offsetY,
                offsetX + getViewWidth() -
                        paddingLeft - paddingRight,
                offsetY + getViewHeight() -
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

    private void drawGrid(Canvas canvas, int rowIndex,
                          boolean highlightUnused) {
        int candsize = candidateList.size();
        selectionStart = 0;
        selectionEnd = 0;
        float gap = candidateMargin;
        float startX = itemGap;
        int selected = cursorPosition;
        int lastIndex = candsize - 1;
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
                footnoteMetrics.top;
        int itemCount = rowNum * columnNum;
        Drawable currentDrawable = this.currentDrawable;
        textPaint.setColor(SkinUtils.resolveColor(rightInset));
        firstVisibleIndex = 0;
        textPaint.getTextSize();
        float startY = getPaddingTop2();
        int pidx = 0;
        int columns = -1;
        int hitIndex = 0;
        for (int row = 0; row < rowNum; row++) {
            float x = getPaddingLeft2();
            int step = 1;
            int col = 0;
            while (col < columnNum) {
                float itemWidth = cellWidth;
                CharSequence text = candidateList.get(pidx);
                if (columns == -1 && pidx < candsize) {
                    text = candidateList.get(pidx);
                    columns = measureSpan(text, cellWidth, pidx);
                } else if (pidx >= candsize) {
                    columns = step;
                }
                if (columns > 0) itemWidth = columns * cellWidth;
                step = columnNum - col;
                int nextColumns;
                if (columns < step && pidx < lastIndex) {
                    int nextIndex = pidx + 1;
                    nextColumns = measureSpan(candidateList.get(nextIndex), cellWidth, nextIndex);
                    if (col + columns + nextColumns > columnNum) {
                        itemWidth = displayMode - horizontalGap - x;
                    } else {
                        step = columns;
                    }
                } else {
                    step = columns;
                    nextColumns = -1;
                }
                if (!pressed) {
                    if (hitRects.size() < itemCount)
                        hitRects.add(new RectF());
                    hitRects.elementAt(hitIndex).set(x, startY, x + itemWidth,
                            cellHeight + startY);
                }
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
                x += itemWidth + horizontalGap;
                col += step;
                columns = nextColumns;
            }
            startY += cellHeight + verticalGap;
        }
        lastVisibleIndex = pidx - 1;
    }

    private void drawCandidateItemDefault(Canvas canvas, CharSequence text, int textIndex,
                                          float textStart, float startY,
                                          float textWidth, Drawable currentDrawable,
                                          boolean highlightUnused) {
        drawCandidateItem(canvas, text, textIndex, textStart, startY,
                textWidth, currentDrawable, highlightUnused, -1.0f);
    }

    private void drawCandidateItem(Canvas canvas, CharSequence text,
                                   int textIndex, float textStart, float startY,
                                   float textWidth, Drawable currentDrawable,
                                   boolean highlightUnused, float fittedTextSize) {
        float textHeight = fontMetrics.bottom -
                fontMetrics.top;
        float resY = (cellHeight - textHeight) / 2.0F -
                fontMetrics.top + symbolTextOffset;
        int row = rowCount;
        alignment = Layout.Alignment.ALIGN_CENTER;
        textPaint.setColor(SkinUtils.resolveColor(rightInset));
        float textSize = textPaint.getTextSize();
        boolean highlightEnabled = false;
        if (highlightUnused && fittedTextSize > 0) {
            highlightEnabled = true;
        }
        SymbolPanelManager mManager = SymbolPanelManager.getInstance();
        if (symbolView) {
            if (textIndex < mManager.getCategoryBoundary(1)) {
                textPaint.setTextSize(numTextSize);
            } else if (textIndex < mManager.getCategoryBoundary(2)) {
                textPaint.setTextSize(symbolTextSize);
            } else {
                textPaint.setTextSize(defaultTextSize);
            }
        } else {
            if (highlightEnabled) textPaint.setTextSize(fittedTextSize);
        }
        float totalPadding = candidateMargin + itemGap;
        if (currentDrawable != null && !TextUtils.isEmpty(text)) {
            currentDrawable.setState(getItemState(textIndex));
            currentDrawable.setBounds((int) textStart, (int) startY, (int) (textStart + textWidth),
                    (int) (cellHeight + startY));
            Drawable drawableBg;
            if (getItemState(textIndex) != DrawableStates.PRESSED) {
                drawableBg = SkinUtils.applyNormalFilter(currentDrawable);
            } else {
                drawableBg = SkinUtils.applyPressedFilter(currentDrawable, false, true);
            }
            drawableBg.draw(canvas);
        }
        CharSequence cText = nonEmpty(text);
        if (cText == null) return;
        int itemType = getItemType(textIndex);
        boolean emojiEscape = hasMark(cText, Integer.valueOf(itemType));
        boolean groupOptionSelected = false;
        boolean isOptionSelected;
        boolean isCursorSelected;
        if (emojiEscape) {
            isOptionSelected = false;
        } else {
            isOptionSelected = isFlagged(textIndex);
        }
        if (hasMarkAt(cursorPosition)) {
            isCursorSelected = false;
        } else {
            isCursorSelected = isFlagged(cursorPosition);
        }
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
        float iconWidth = 0;
        float halfWidth = 0;
        float spaceWidth = 0;
        if (emojiEscape) iconWidth = this.iconWidth;
        if (isOptionSelected) {
            halfWidth = textIndex == cursorPosition
                    && highlightSelected ? highlightHalfWidth :
                    flagHalfWidth;
        }
        if (!emojiEscape && !isOptionSelected) {
            groupOptionSelected = isContact(textIndex);
        }
        if (groupOptionSelected) spaceWidth = contactWidth;
        boolean emojiUnicode = isEmoji(cText, itemType);
        boolean emojiGif = isExpression(cText, itemType);
        trackText(cText);
        float itemLen;
        if (emojiUnicode) itemLen = FIXED_WIDTH;
        else if (emojiGif) itemLen =
                cellHeight - DIVIDER_WIDTH * 2;
        else itemLen = textPaint.measureText(cText, 0, cText.length());
        boolean isAddDrawable = false;
        float addDrawableWidth = 0;
        if (textIndex == 0 && !emojiEscape && !isOptionSelected &&
                !groupOptionSelected && !emojiUnicode && !emojiGif && hasPageIcon()) {
            isAddDrawable = true;
            addDrawableWidth = pageIconWidth;
        }
        if (!symbolView) {
            float availableWidth;
            if (emojiEscape) {
                availableWidth = textWidth - iconWidth;
            } else if (!isOptionSelected) {
                availableWidth = columnCount * cellWidth - candidateMargin * 2;
            } else {
                availableWidth = textWidth - flagHalfWidth;
            }
            float expandWidth = availableWidth - spaceWidth;
            float sdTextSize = textSize;
            while (itemLen > expandWidth) {
                sdTextSize = sdTextSize - 1;
                textPaint.setTextSize(sdTextSize);
                itemLen = textPaint.measureText(cText, 0, cText.length());
                if (sdTextSize <= 28) {
                    if (itemLen > expandWidth) {
                        ellipsisWidth = textPaint.measureText("...",
                                0, 3);
                        cText = truncate(cText, expandWidth);
                        itemLen = textPaint.measureText(cText, 0,
                                cText.length());
                    }
                    break;
                }
            }
        }
        float offset;
        switch (alignment) {
            case ALIGN_OPPOSITE: {
                offset = textWidth - itemLen -
                        iconWidth - halfWidth - addDrawableWidth - spaceWidth;
                break;
            }
            case ALIGN_CENTER: {
                offset = (textWidth - itemLen
                        - iconWidth - halfWidth - addDrawableWidth - spaceWidth) / 2.0F;
                break;
            }
            default: {
                offset = 0;
                break;
            }
        }
        float x = offset + textStart;
        boolean textColorSelected = false;
        if (textIndex == cursorPosition && highlightSelected) {
            textPaint.setColor(SkinUtils.resolveColor(leftInset));
            textColorSelected = true;
        }
        if (emojiUnicode) {
            Drawable drawable;
            if (itemType == 0) {
                drawable = EmojiUtil.getEmojiByCode(cText.toString(), FIXED_WIDTH);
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
            Drawable drawable = SogouIME.getExpressionDrawable(cText);
            if (drawable != null) {
                float size = (int) cellHeight - DIVIDER_WIDTH * 2;
                float top = DIVIDER_WIDTH + startY;
                drawable.setBounds((int) x, (int) top, (int) (x + size), (int) (top + size));
                drawable.draw(canvas);
                return;
            }
        }
        CharSequence shownText = ellipsize(cText, textIndex);
        canvas.drawText(shownText, 0, shownText.length(), x, startY +
                resY, textPaint);
        if (textColorSelected) {
            textPaint.setColor(SkinUtils.resolveColor(rightInset));
        }
        double iconShift = totalPadding * 0.39;
        if (emojiEscape) {
            float yfootadjust = fontMetrics.top + resY - footnoteMetrics.top;
            float left = x + itemLen;
            float top = yfootadjust / 2.0F + startY;
            backgroundDrawable.setBounds((int) (left + iconShift), (int) top,
                    (int) (left + iconWidth + iconShift), (int) (top + iconHeight));
            backgroundDrawable.draw(canvas);
        }
        if (isOptionSelected) {
            float yfootadjust = fontMetrics.top + resY - footnoteMetrics.top;
            if (textIndex == cursorPosition &&
                    highlightSelected) {
                float left = x + itemLen;
                float top = yfootadjust / 2.0F + startY;
                highlightDrawable.setBounds((int) (left + iconShift), (int) top,
                        (int) (left + halfWidth + iconShift), (int) (top + highlightHalfHeight));
                highlightDrawable.draw(canvas);
            } else {
                float left = x + itemLen;
                float top = yfootadjust / 2.0F + startY;
                flagDrawable.setBounds((int) (left + iconShift), (int) top,
                        (int) (left + halfWidth + iconShift), (int) (top + flagHalfHeight));
                flagDrawable.draw(canvas);
            }
        }
        if (groupOptionSelected) {
            float yfootadjust = fontMetrics.top + resY - footnoteMetrics.top;
            float left = x + itemLen;
            float top = yfootadjust / 2.0F + startY;
            contactDrawable.setBounds((int) (left + iconShift), (int) top,
                    (int) (left + spaceWidth + iconShift), (int) (top + contactHeight));
            contactDrawable.draw(canvas);
        }
        if (isAddDrawable) {
            float yfootadjust = resY + fontMetrics.top - footnoteMetrics.top;
            float left = x + itemLen;
            float top = startY + yfootadjust / 2.0F;
            pageDrawable.setBounds((int) (left + iconShift), (int) top,
                    (int) (left + pageIconWidth + iconShift), (int) (top + pageIconHeight));
            pageDrawable.draw(canvas);
        }
        textPaint.setTextSize(textSize);
    }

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
                        floatValue() - horizontalGap :
                displayMode - horizontalGap - itemStartX;
        drawCandidateItemDefault(canvas, candidateList.get(row), row, itemStartX,
                itemStartY, itemWidth, !symbolView ?
                        (Dimens.edgeBackgroundMode ?
                                (itemStartX == 0.0 ? normalDrawable :
                                        lastDrawable) :
                                (nextRowStartY != itemStartY ? lastDrawable
                                        : normalDrawable)) :
                        currentDrawable, highlightUnused);
    }

    private void drawCandidateRange(int startRow, int endRow, Canvas canvas,
                                    Drawable currentDrawable) {
        if (!pendingHidden) return;
        float textSize = textPaint.getTextSize();
        float expandSize = textSize / 2.0F;
        float spaceWidthLeft = candidateMargin + itemGap;
        float fontSize = textSize;
        int next;
        for (int row = startRow; row <= endRow; row = next) {
            float itemStartX = rowStartXs.get(row).floatValue();
            float itemStartY = rowStartYs.get(row).floatValue();
            next = row + 1;
            float itemWidth = rowStartYs.get(next).
                    floatValue() == itemStartY ?
                    rowStartXs.get(next).floatValue() - rowStartXs.get(row).
                            floatValue() - horizontalGap : displayMode - horizontalGap - itemStartX;
            CharSequence text = nonEmpty(candidateList.get(row));
            if (text != null) {
                boolean fullWidth = hasMarkAt(row);
                float markWidth = fullWidth ? iconWidth : 0.0F;
                boolean isOptionSelected;
                if (fullWidth) {
                    isOptionSelected = false;
                } else {
                    isOptionSelected = isFlagged(row);
                }
                float flagWidth = isOptionSelected
                        ? (row == cursorPosition && highlightSelected ? highlightHalfWidth : flagHalfWidth)
                        : 0.0F;
                float spaceWidth = (!fullWidth && !isOptionSelected ? isContact(row) : false)
                        ? contactWidth : 0.0F;
                CharSequence shownText = ellipsize(text, row);
                float measured = textPaint.measureText(shownText, 0, shownText.length());
                float expandWidth = itemWidth - spaceWidthLeft * 2.0F;
                if (fullWidth) {
                    expandWidth -= iconWidth;
                } else if (isOptionSelected) {
                    expandWidth -= flagHalfWidth;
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
                        CharSequence truncated = truncate(shownText, availableWidth);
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
                    floatValue() - rowStartXs.get(startRow).floatValue() - horizontalGap :
                    displayMode - horizontalGap - itemStartX;
            if (symbolView) adjustTextSizeLevel(itemStartY);
            drawCandidateItem(canvas, candidateList.get(startRow), startRow, itemStartX,
                    itemStartY, itemWidth, currentDrawable,
                    pendingHidden, fontSize);
        }
    }

    private void adjustTextSizeLevel(float offset) {
        int symbolMode = SettingManager.getInstance(ImeServiceHolder.getContext()).getSymbolType();
        int tmpMode = symbolMode + 1;
        if (tmpMode >= 4) tmpMode = symbolMode;
        int curPage = SymbolPanelManager.getInstance().getCategoryPosition(symbolMode);
        int newPage = SymbolPanelManager.getInstance().getCategoryPosition(tmpMode);
        Float curPageOffset = 0f;
        Float newPageOffset = 0f;
        if (newPage > 0) {
            newPageOffset = rowStartYs.get(newPage);
            curPageOffset = rowStartYs.get(curPage);
            if (offset > newPageOffset && tmpMode < 4) {
                SettingManager.getInstance(ImeServiceHolder.getContext()).setSymbolType(tmpMode, true, true);
                SymbolPanelManager.getInstance().setCurrentCategory(tmpMode);
            }
            if (offset < curPageOffset && symbolMode > 0) {
                int prevMode = symbolMode - 1;
                SettingManager.getInstance(ImeServiceHolder.getContext()).setSymbolType(prevMode, true, true);
                SymbolPanelManager.getInstance().setCurrentCategory(prevMode);
            }
        }
    }

    private void drawVisibleItems(Canvas canvas) {
        if (!verticalEnabled) return;
        int candsize = candidateList.size();

        if (firstVisibleIndex < 0 || lastVisibleIndex > candsize) firstVisibleIndex = 0;
        if (lastVisibleIndex >= candsize) lastVisibleIndex = (candsize - 1);
        // some candidates have no computed position yet
        if (candsize >= rowStartXs.size()) {
            requestRelayout();
            invalidateView();    // Forces a re-draw
            return;
        }
        int visTop = contentRect.top;
        int visBot = contentRect.bottom;
        int preTop = previousContentRect.top;
        int preBot = previousContentRect.bottom;
        Drawable currentDrawable = this.currentDrawable;
        getPaddingLeft2();
        float startY = getPaddingTop2();
        if (visBot > preBot) {
            int next;
            for (int i = firstVisibleIndex; i < candsize; i = next) {
                startY = rowStartYs.get(i).floatValue();
                next = i + 1;
                rowStartYs.get(next).floatValue();
                if (cellHeight + horizontalGap + startY < visTop) {
                    firstVisibleIndex++;
                    if (firstVisibleIndex ==
                            candsize - candidateList.loadBatchSize) loadMore();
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
                float height = cellHeight + horizontalGap;
                if (startY > visBot) {
                    lastVisibleIndex--;
                } else {
                    if (height + startY < visTop) {
                        firstVisibleIndex = next;
                        if (firstVisibleIndex <= candsize
                                - candidateList.loadedBatches.size() - 1)
                            loadPreviousPage();
                        break;
                    }
                    if (i == 0) firstVisibleIndex = i;
                    drawCandidateAt(canvas, i, currentDrawable,
                            pendingHidden);
                    if (candidateList.get(i) == null && i == endIndex)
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
        if (candsize != 0 && !candidateList.isAllLoaded()) return;
        float bottom = getPaddingTop2();
        if (candsize != 0) bottom = rowStartYs.get(candsize - 1).
                floatValue();
        if (visBot > bottom) {
            if (candsize == 0) {
                rowCount = context.getResources().
                        getInteger(
                                com.evrovan.ime.xiaodianlao.R.integer.default_candidate_rows);
                for (int row = 0; row < rowCount; row++) {
                    float x = getPaddingLeft2();
                    for (int column = 0; column < columnCount; column++) {
                        float itemWidth = cellWidth * 1;
                        if (currentDrawable != null) {
                            currentDrawable.setState(DrawableStates.EMPTY);
                            currentDrawable.setBounds((int) x,
                                    (int) startY,
                                    (int) (x + itemWidth),
                                    (int) (cellHeight + startY));
                            currentDrawable =
                                    SkinUtils.applyNormalFilter(currentDrawable);
                            currentDrawable.draw(canvas);
                        }
                        x += itemWidth + horizontalGap;
                    }
                    startY += cellHeight + verticalGap;
                }
            } else {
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
                                displayMode - temp2 - horizontalGap) / (int) cellWidth);
                        if (items <= 0) items = 1;
                        float rowY;
                        if (temp > getPaddingLeft2()) {
                            getPaddingLeft2();
                            float tt = displayMode - rowStartXs.get(prev).
                                    floatValue() -
                                    horizontalGap;
                            rowY = cellHeight + verticalGap + lastY;
                            startRow++;
                        } else {
                            rowY = lastY;
                        }
                        while (startRow < rowCount) {
                            float x = getPaddingLeft2();
                            for (int column = 0; column < columns; column += items) {
                                float itemWidth = cellWidth * items;
                                if (currentDrawable != null) {
                                    currentDrawable.setState(DrawableStates.EMPTY);
                                    currentDrawable.setBounds((int) x,
                                            (int) rowY,
                                            (int) (x + itemWidth),
                                            (int) (cellHeight + rowY));
                                    currentDrawable =
                                            SkinUtils.applyNormalFilter(currentDrawable);
                                    currentDrawable.draw(canvas);
                                }
                                x += itemWidth + horizontalGap;
                            }
                            rowY += cellHeight + verticalGap;
                            startRow++;
                        }
                        if (rowCount == 1) return;
                    }
                }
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
                            currentDrawable.setState(DrawableStates.EMPTY);
                            currentDrawable.setBounds((int) temp, realHeight,
                                    (int) (temp + itemWidth),
                                    (int) (cellHeight + lastY));
                            currentDrawable = SkinUtils.applyNormalFilter(currentDrawable);
                            currentDrawable.draw(canvas);
                        }
                        temp += itemWidth + horizontalGap;
                    }
                }
            }
        }
    }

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
            int pageStart = candidateList.pageStarts.get(selectedIndex).intValue();
            int pageSize = candidateList.pageStarts.get(selectedIndex + 1).intValue() - pageStart;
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
                if (stickySelection && !previewMode) {
                    if (idx != Integer.MAX_VALUE) {
                        setPendingIndex(idx);
                        setPressedIndex(idx);
                    }
                    break;
                }
                pressHandled = false;
                if (idx != Integer.MAX_VALUE) {
                    setPressedIndex(idx);
                    delayedHandler.schedule(0L, selectedIndex, idx);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                Logger.debug(TAG, "MotionEvent.ACTION_UP");
                if (pressHandled) {
                    highlightSelected = false;
                    invalidateLayout();
                    finishLongPress();
                    break;
                }
                int idx = pendingIndex == -1 ? Integer.MAX_VALUE : Math.abs(hitTest(x, y));
                Logger.debug(TAG, "clickedItemInPage====" + idx);
                if (idx != Integer.MAX_VALUE) {
                    int pageIndex = !verticalEnabled ? candidateList.pageStarts.get(selectedIndex).intValue() + idx : idx;
                    if (stickySelection) delayedHandler.schedule(0L, selectedIndex, idx);
                    if (CandidateManager.isOwnList(candidateList)) {
                        InputConnectionHolder.commitSequence(candidateList.get(pageIndex));
                        ImeViewManager.getInstance().handleCandsToggle();
                    } else if (candidateListener != null) {
                        Logger.debug(TAG, "clickedItemInPage====" + candidateList.get(pageIndex));
                        if (candidateListener.onCandidateClicked(pageIndex, candidateList.get(pageIndex), x, y, null)
                                && !stickySelection) {
                            if (pendingRefresh) {
                                autoCorrect = false;
                                pendingRefresh = false;
                            }
                            if (previewMode) {
                                autoCorrect = false;
                                pendingSelect = false;
                            }
                            highlightSelected = false;
                            invalidateLayout();
                        }
                    }
                    Logger.debug(TAG, "onTouch end====" + idx);
                } else if (previewMode) {
                    autoCorrect = false;
                    highlightSelected = false;
                    invalidateLayout();
                } else {
                    invalidateLayout();
                }
                pendingIndex = -1;
                int delayTime = touchTracker.dismissDelay;
                expandPopup.dismissDelayed((long) delayTime);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (Math.abs(hitTest(x, y)) != Math.abs(hitTest(downX2, downY2))) {
                    cancelPress();
                }
                if (verticalEnabled) return true;
                if (pressHandled) break;
                int idx = Math.abs(hitTest(x, y));
                if (idx != Integer.MAX_VALUE && (idx !=
                        delayedHandler.getIndex() || selectedIndex != delayedHandler.getPage())) {
                    if (expandPopup.isShowing()) {
                        expandPopup.cancelPending();
                        expandPopup.dismiss();
                    }
                    delayedHandler.schedule(0L, selectedIndex, idx);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                highlightSelected = false;
                invalidateLayout();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void showPreview(int idx) {
        expandPopup.cancelPending();
        RectF cell = hitRects.elementAt(idx);
        int w = (int) (cell.right - cell.left);
        int h = (int) (cell.bottom - cell.top);
        int candidateIndex = !verticalEnabled ? candidateList.pageStarts.get(selectedIndex).intValue() + idx : idx;
        CharSequence label = nonEmpty(candidateList.get(candidateIndex));
        if (label == null) return;
        if (previewMode) {
            CharSequence cached = getCachedText(candidateIndex, label);
            if (cached == null) return;
            expandPopup.getPreviewView().setPreviewIcon(null, null);
            expandPopup.setText(cached.toString(), null, 0, -1);
        } else if (isEmojiAt(idx)) {
            Drawable drawable = EmojiUtil.getEmojiDrawable(label, FIXED_WIDTH);
            Rect drawableRect = new Rect(0, 0, FIXED_WIDTH, FIXED_WIDTH);
            expandPopup.getPreviewView().setPreviewIcon(drawable, drawableRect);
        } else {
            if (isExpressionAt(idx)) {
                SogouIME.instance.showExpressionPreview(label);
                getWindowLocation(padding);
                new Rect(
                        padding[0] + (int) cell.left - offsetX,
                        downRawY - (downY2 -
                                (int) cell.top),
                        padding[0] + (int) cell.right -
                                offsetX,
                        downRawY - (downY2 -
                                (int) cell.bottom));
                return;
            }
            expandPopup.getPreviewView().setPreviewIcon(null, null);
            expandPopup.setText(label.toString(), null, 0, -1);
        }
        expandPopup.setSize(w, h);
        expandPopup.getPreviewView().setDeltaX(expandPopup.getWidth() / 2);
        getWindowLocation(padding);
        location[0] = padding[0] + (int) (cell.left -
                (expandPopup.getWidth() - w) / 2);
        location[1] = downRawY - (downY2 - (int) cell.top) -
                expandPopup.getHeight();
        expandPopup.dismiss();
        if (!expandPopup.isShowing()) {
            expandPopup.show(0L, location);
        } else {
            expandPopup.moveTo(0L, location);
        }
    }

    public void loadMarkIcon(SkinResources theme) {
        if (theme != null) {
            backgroundDrawable = theme.getDrawable(SkinKeys.MARK_ICON);
            backgroundDrawable = SkinUtils.prepareDrawable(backgroundDrawable);
            if (backgroundDrawable != null) {
                iconWidth = backgroundDrawable.getIntrinsicWidth();
                iconHeight = backgroundDrawable.getIntrinsicHeight();
            }
        }
    }

    public void loadFlagIcons(SkinResources theme) {
        if (theme != null) {
            flagDrawable = theme.getDrawable(SkinKeys.FLAG_ICON);
            flagDrawable = SkinUtils.prepareDrawable(flagDrawable);
            if (flagDrawable != null) {
                flagHalfWidth = flagDrawable.getIntrinsicWidth() / 2;
                flagHalfHeight = flagDrawable.getIntrinsicHeight() / 2;
            }
            highlightDrawable = theme.getDrawable(SkinKeys.FLAG_ICON_SELECTED);
            highlightDrawable = SkinUtils.prepareDrawable(highlightDrawable);
            if (highlightDrawable != null) {
                highlightHalfWidth = highlightDrawable.getIntrinsicWidth() / 2;
                highlightHalfHeight = highlightDrawable.getIntrinsicHeight() / 2;
            }
        }
    }

    public void loadPageIcon(SkinResources theme) {
        if (theme != null) {
            pageDrawable = theme.getDrawable(SkinKeys.PAGE_ICON);
            pageDrawable = SkinUtils.prepareDrawable(pageDrawable);
            if (pageDrawable != null) {
                pageIconWidth = pageDrawable.getIntrinsicWidth();
                pageIconHeight = pageDrawable.getIntrinsicHeight();
            }
        }
    }

    public void loadContactIcon(SkinResources theme) {
        if (theme != null) {
            contactDrawable = theme.getDrawable(SkinKeys.CONTACT_ICON);
            contactDrawable = SkinUtils.prepareDrawable(contactDrawable);
            if (contactDrawable != null) {
                contactWidth = contactDrawable.getIntrinsicWidth();
                contactHeight = contactDrawable.getIntrinsicHeight();
            } else {
                contactHeight = 0.0F;
                contactWidth = 0.0F;
            }
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof AppContext) {
            applyTheme(AppContext.getInstance(context).getSkinResources(),
                    ((AppContext) o).getCandidateTheme(touchedIndex));
        }
    }

    private static void logParams(String s) {
        Logger.debug(TAG, s);
    }

    @Override
    public void setVisibleState(boolean visible) {
        if (!visible) {
            releaseResources();
            return;
        }
        setFullLayout(false);
        setExpanded(false);
        refreshDisplay();
    }

    @Override
    protected int locatePage(int page, int index) {
        int step = pageStep;
        int size = candidateList.pageStarts.size();
        if (page >= size) {
            page = candidateList.pageStarts.size() - 1;
        }
        if (candidateList.size() == 0) {
            return 0;
        }
        if (index > candidateList.size() - 1 - candidateList.pageStarts.elementAt(page).intValue()) {
            index = 0;
        }
        for (; ensurePageLayout(page); page += step) {
            int nextPage = page + step;
            if (nextPage >= candidateList.pageStarts.size()) {
                nextPage = candidateList.pageStarts.size() - 1;
                step = nextPage - page;
                if (nextPage == page) {
                    return index;
                }
            }
            int pageSize = candidateList.pageStarts.elementAt(nextPage).intValue()
                    - candidateList.pageStarts.elementAt(page).intValue();
            if (index < pageSize) {
                dirtyFlag = hoverIndex != page;
                hoverIndex = page;
                return index;
            }
            index -= pageSize;
        }
        hoverIndex = -1;
        return index;
    }

    private boolean ensurePageLayout(int page) {
        if (page == hoverIndex) {
            return true;
        }
        if (displayMode > 0 && contentHeight > 0) {
            if (rowCount <= 0) {
                rowCount = 1;
            }
            switch (layoutMode) {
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

    private int computeColumns(int start) {
        int total = candidateList.size();
        int rows = rowCount;
        int columns = 2;
        int end = rows * 2 + start;
        boolean reachedEnd = false;
        while (columns <= columnCount) {
            int width = displayMode;
            int prevColumns = columns - 1;
            float maxWidth = (width - horizontalGap * prevColumns) / columns;
            if (end >= total) {
                end = total;
                reachedEnd = true;
            }
            for (int i = start; i < end; i++) {
                if (measureCandidate(candidateList.get(i), i) > maxWidth) {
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

    private boolean layoutVariablePage(int page) {
        if (candidateList.pageStarts.size() > page + 1) {
            return true;
        }
        int i = candidateList.pageStarts.size() - 1;
        int total = candidateList.size();
        float unitWidth = (displayMode - (columnCount - 1) * horizontalGap) / columnCount;
        for (; i <= page; i++) {
            int start = candidateList.pageStarts.get(i).intValue();
            int count = 0;
            for (int row = 0; row < rowCount && start + count < total; row++) {
                int used = 0;
                while (used < columnCount) {
                    int index = start + count;
                    if (index >= total) {
                        break;
                    }
                    int span = measureColumns(candidateList.get(index), unitWidth);
                    if (span > columnCount - used) {
                        break;
                    }
                    used += span;
                    count++;
                }
            }
            candidateList.pageStarts.add(Integer.valueOf(start + count));
        }
        fixedColumns = columnCount;
        itemGap = 0.0F;
        hoverIndex = page;
        return true;
    }

    private boolean layoutFixedPage(int page) {
        if (candidateList.pageStarts.size() > page + 1) {
            return true;
        }
        int i = candidateList.pageStarts.size() - 1;
        int total = candidateList.size();
        for (; i <= page; i++) {
            int start = candidateList.pageStarts.get(i).intValue();
            int columns = fixedColumns;
            if (columns <= 0) {
                columns = computeColumns(start);
            }
            int count = columns * rowCount;
            if (start + count > total) {
                count = total - start;
            }
            candidateList.pageStarts.add(Integer.valueOf(start + count));
        }
        itemGap = 0.0F;
        hoverIndex = page;
        return true;
    }

    @Override
    public boolean flipToPage(boolean animate, boolean autoCorrect, boolean forward, int page) {
        if (candidateList == null) {
            return false;
        }
        if (page == selectedIndex) {
            return true;
        }
        if (!candidateList.ensurePage(page, true)) {
            return false;
        }
        selectPage(page, cursorPosition, autoCorrect);
        if (renderThread != null) {
            renderThread.flip(animate, forward, this);
            renderThread.start();
        }
        return true;
    }

    @Override
    public boolean canPageForward() {
        if (candidateList != null && candidateList.loadedBatches != null) {
            if (verticalEnabled) {
                return contentRect.bottom < getContentBottom() || !candidateList.isAllLoaded();
            }
            return !candidateList.loadedBatches.isEmpty() && candidateList.hasNextPage(selectedIndex);
        }
        return false;
    }

    @Override
    public boolean canPageBackward() {
        if (candidateList != null && candidateList.loadedBatches != null) {
            if (verticalEnabled) {
                return contentRect.top > 0;
            }
            return !candidateList.loadedBatches.isEmpty() ? candidateList.hasPreviousPage(selectedIndex) : false;
        }
        return false;
    }

    private void drawFixedGrid(Canvas canvas, int page) {
        drawPageGrid(canvas, page, false);
    }

    private void drawVariableGrid(Canvas canvas, int page) {
        drawPageGrid(canvas, page, true);
    }

    private void drawPageGrid(Canvas canvas, int page, boolean variableWidth) {
        int nextPage = page + 1;
        if (nextPage >= candidateList.pageStarts.size()) {
            return;
        }
        int pStart = candidateList.pageStarts.elementAt(page).intValue();
        int pSize = candidateList.pageStarts.elementAt(nextPage).intValue() - pStart;
        logParams("params drawCandidatesGrid===pStart" + pStart + "   pSize===" + pSize);
        float margin = candidateMargin + itemGap;
        int selected = cursorPosition;
        int lastInPage = pSize - 1;
        if (selected > lastInPage) {
            cursorPosition = lastInPage;
        }
        hitRects.removeAllElements();
        int rows = rowCount;
        int columns = fixedColumns;
        logParams("params before columns ===" + columns);
        if (columns == 0) {
            columns = pStart + pSize == candidateList.size() && nextPage == candidateList.pageStarts.size() - 1
                    ? computeColumns(pStart) : (pSize + rows - 1) / rows;
        }
        logParams("params after columns ===" + columns);
        float itemHeight = (contentHeight - (rows - 1) * verticalGap) / rows;
        float itemWidth = (displayMode - (columns - 1) * horizontalGap) / columns;
        logParams("params cellWidth=" + itemWidth + " cellHeight=" + itemHeight);
        float baseline = (itemHeight - (fontMetrics.bottom - fontMetrics.top)) / 2.0F - fontMetrics.top;
        float footOffset = baseline + fontMetrics.top - footnoteMetrics.top;
        int itemCount = rows * columns;
        Drawable currentDrawable = this.currentDrawable;
        textPaint.setColor(SkinUtils.resolveColor(rightInset));
        float textSize = textPaint.getTextSize();
        float minTextSize = textSize / 2.0F;
        float y = getPaddingTop2();
        selectionStart = 0;
        selectionEnd = 0;
        int offset = 0;
        for (int row = 0; row < rows; row++) {
            float x = getPaddingLeft2();
            int span = 1;
            int nextColumn;
            for (int column = 0; column < columns; column = nextColumn) {
                float cellW;
                if (variableWidth && offset < pSize) {
                    span = measureColumns(candidateList.get(pStart + offset), itemWidth);
                    if (span > columnCount - column) {
                        break;
                    }
                    cellW = span * itemWidth;
                } else {
                    cellW = itemWidth;
                }
                nextColumn = column + span;
                if (nextColumn == columns) {
                    cellW = displayMode - horizontalGap - x;
                }
                if (hitRects.size() < itemCount) {
                    hitRects.add(new RectF());
                }
                RectF cell = hitRects.elementAt(row * columns + column);
                float right = x + cellW;
                float bottom = y + itemHeight;
                cell.set(x, y, right, bottom);
                if (currentDrawable != null) {
                    currentDrawable.setState(getItemState(offset));
                    currentDrawable.setBounds((int) x, (int) y, (int) right, (int) bottom);
                    if (getItemState(offset) != DrawableStates.PRESSED) {
                        currentDrawable = SkinUtils.applyNormalFilter(currentDrawable);
                    } else {
                        currentDrawable = SkinUtils.applyPressedFilter(currentDrawable, false, true);
                    }
                    currentDrawable.draw(canvas);
                }
                if (offset < pSize) {
                    int textIndex = pStart + offset;
                    CharSequence text = candidateList.get(textIndex);
                    boolean marked = hasMarkAt(textIndex);
                    float markWidth;
                    if (marked) {
                        markWidth = iconWidth;
                    } else {
                        markWidth = 0.0F;
                    }
                    boolean flagged;
                    if (marked) {
                        flagged = false;
                    } else {
                        flagged = isFlagged(textIndex);
                    }
                    boolean cursorFlagged;
                    if (hasMarkAt(cursorPosition)) {
                        cursorFlagged = false;
                    } else {
                        cursorFlagged = isFlagged(cursorPosition);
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
                        flagWidth = offset == cursorPosition && highlightSelected ? highlightHalfWidth : flagHalfWidth;
                    } else {
                        flagWidth = 0.0F;
                    }
                    boolean contact;
                    if (!marked && !flagged) {
                        contact = isContact(textIndex);
                    } else {
                        contact = false;
                    }
                    float spaceWidth;
                    if (contact) {
                        spaceWidth = contactWidth;
                    } else {
                        spaceWidth = 0.0F;
                    }
                    CharSequence shownText = nonEmpty(text);
                    if (shownText == null) {
                        continue;
                    }
                    boolean emoji = isEmojiAt(textIndex);
                    boolean expression = isExpressionAt(textIndex);
                    isHidden(textIndex);
                    float textWidth;
                    if (emoji) {
                        textWidth = FIXED_WIDTH;
                    } else if (expression) {
                        textWidth = itemHeight - DIVIDER_WIDTH * 2;
                    } else {
                        textWidth = textPaint.measureText(shownText, 0, shownText.length());
                    }
                    float innerWidth = cellW - margin * 2.0F;
                    float available;
                    if (marked) {
                        available = innerWidth - iconWidth;
                    } else if (!flagged) {
                        available = innerWidth;
                    } else {
                        available = innerWidth - flagHalfWidth;
                    }
                    float maxTextWidth = available - spaceWidth;
                    float fontSize = textSize;
                    while (textWidth > maxTextWidth) {
                        fontSize -= 1.0F;
                        textPaint.setTextSize(fontSize);
                        textWidth = textPaint.measureText(shownText, 0, shownText.length());
                        if (!(fontSize <= minTextSize)) {
                            continue;
                        }
                        if (textWidth > maxTextWidth) {
                            shownText = truncate(shownText, maxTextWidth);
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
                        Drawable drawable = SogouIME.getExpressionDrawable(shownText);
                        if (drawable != null) {
                            float size = (int) itemHeight - DIVIDER_WIDTH * 2;
                            float top = DIVIDER_WIDTH + y;
                            drawable.setBounds((int) textX, (int) top, (int) (textX + size), (int) (top + size));
                            drawable.draw(canvas);
                        }
                    } else {
                        if (offset == cursorPosition && highlightSelected) {
                            textPaint.setColor(SkinUtils.resolveColor(leftInset));
                        }
                        CharSequence drawnText = ellipsize(shownText, textIndex);
                        canvas.drawText(drawnText, 0, drawnText.length(), textX, y + baseline, textPaint);
                        textPaint.setColor(SkinUtils.resolveColor(rightInset));
                        double iconShift = margin * 0.39;
                        if (marked) {
                            float left = textX + textWidth;
                            float top = footOffset / 2.0F + y;
                            backgroundDrawable.setBounds((int) (left + iconShift), (int) top,
                                    (int) (left + markWidth + iconShift), (int) (top + iconHeight));
                            backgroundDrawable.draw(canvas);
                        }
                        if (flagged) {
                            if (offset == cursorPosition && highlightSelected) {
                                float left = textX + textWidth;
                                float top = footOffset / 2.0F + y;
                                highlightDrawable.setBounds((int) (left + iconShift), (int) top,
                                        (int) (left + flagWidth + iconShift), (int) (top + highlightHalfHeight));
                                highlightDrawable.draw(canvas);
                            } else {
                                float left = textX + textWidth;
                                float top = footOffset / 2.0F + y;
                                flagDrawable.setBounds((int) (left + iconShift), (int) top,
                                        (int) (left + flagWidth + iconShift), (int) (top + flagHalfHeight));
                                flagDrawable.draw(canvas);
                            }
                        }
                        if (contact) {
                            float left = textX + textWidth;
                            float top = footOffset / 2.0F + y;
                            contactDrawable.setBounds((int) (left + iconShift), (int) top,
                                    (int) (left + spaceWidth + iconShift), (int) (top + contactHeight));
                            contactDrawable.draw(canvas);
                        }
                        textPaint.setTextSize(textSize);
                    }
                }
                x += cellW + horizontalGap;
                offset++;
            }
            y += itemHeight + verticalGap;
        }
    }

    protected void drawPage(Bitmap bitmap) {
        if (bitmap != null && this.bufferCanvas != null) {
            Canvas bufferCanvas = this.bufferCanvas;
            bufferCanvas.setBitmap(bitmap);
            if (Build.VERSION.SDK_INT >= 28) {
                bufferCanvas.clipRect(clipRect);
            } else {
                bufferCanvas.clipRect(clipRect, Region.Op.REPLACE);
            }
            bufferCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            if (candidateList == null) {
                return;
            }
            cursorPosition = locatePage(selectedIndex, cursorPosition);
            if (hoverIndex == -1) {
                return;
            }
            selectedIndex = hoverIndex;
            notifySelectionChanged();
            switch (layoutMode) {
                case 2:
                case 4:
                    drawFixedGrid(bufferCanvas, selectedIndex);
                    break;
                case 3:
                    drawVariableGrid(bufferCanvas, selectedIndex);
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

    public void setFullLayout(boolean value) {
        fullLayout = value;
    }

    public boolean isFullLayout() {
        return fullLayout;
    }

    public int getContentBottom() {
        return contentBottomValue;
    }

    public void setContentBounds(int left, int top,
                                 int right, int bottom) {
        previousContentRect.set(contentRect);
        contentRect.set(left, top, right, bottom);
    }

    public boolean loadMore() {
        if (candidateList == null) return false;
        if (candidateList.isAllLoaded())
            return false;
        int orgSize = candidateList.size();
        int candsize = candidateList.size();
        if (candidateList.isAllLoaded()) {
            if (orgSize == candsize) return false;
            if (candidateList.getLoadedBatchCount() > 0 &&
                    rowStartYs.size() > candsize) {
                float bottom = rowStartYs.get(candsize).floatValue();
                float temp = rowStartYs.get(candsize - 1).
                        floatValue();
                contentBottomValue = (int) bottom == (int) temp ?
                        (int) (bottom + cellHeight + verticalGap) :
                        (int) bottom;
                setContentSize(containerWidth, contentBottomValue);
                return false;
            }
        }
        if (verticalEnabled) {
            if (rowStartYs.size() > candsize) return false;
            requestRelayout();
        }
        return true;
    }

    public boolean loadPreviousPage() {
        if (candidateList == null) return false;
        if (candidateList.getLoadedBatchCount() <= 0) return false;
        candidateList.unloadBatch();
        return true;
    }

    public void resetPagingState() {
        if (verticalEnabled && pressed) {
            float x = getPaddingLeft2();
            float y = getPaddingTop2();
            hitRects.clear();
            rowStartXs.clear();
            rowStartXs.add(Float.valueOf(x));
            rowStartYs.clear();
            rowStartYs.add(Float.valueOf(y));
            fixedRowCount = 0;
            abortScroll();
            setScrollPosition(0, 0);
            requestRelayout();
            return;
        }
    }

    public void relayout() {
        if (!verticalEnabled) return;
        float x = getPaddingLeft2();
        float y = getPaddingTop2();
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
            candsize = candidateList.size();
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
        if (probableLayoutEnabled) {
            setFullLayout(true);
            abortScroll();
            setScrollPosition(0, (int) scrollTarget);
            firstVisibleIndex = 0;
            lastVisibleIndex = rowCount * columnCount - 1;
            if ((currentRowIndex = lastVisibleIndex) >= candsize) lastVisibleIndex = candsize - 1;
            if (verticalEnabled && !loadMore()) requestRelayout();
            return;
        }
        if (!isFullLayout()) return;
        setFullLayout(false);
        requestRelayout();
    }

    @Override
    public void onLongPress() {
        int index = Math.abs(hitTest(downX2, downY2));
        if (index != Integer.MAX_VALUE) {
            if (!verticalEnabled) {
                index += candidateList.pageStarts.get(selectedIndex).intValue();
            }
            if (isExpressionAt(index)) {
                showPreview(index);
                pressHandled = true;
            }
            if (candidateListener != null && candidateListener.onCandidateLongPressed(index, candidateList.get(index))) {
                highlightSelected = false;
                invalidateLayout();
                pressHandled = true;
                expandPopup.dismissDelayed(0L);
            }
        }
    }

    @Override
    public void cancelPress() {
        if (!stickySelection) {
            autoCorrect = false;
            highlightSelected = false;
            pendingSelect = false;
            invalidateLayout();
        }
        pendingIndex = -1;
    }

    public void setKeepScroll(boolean value) {
        keepScroll = value;
        keepScrollPending = value;
    }

    public void resetKeepScroll() {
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
                abortScroll();
                touchDownX = pointerX;
                lastTouchY = pointerY;
                touchDownY = pointerY;
                scrollRemainder = 0.0F;
                scrollDistance = 0.0F;
                break;
            case MotionEvent.ACTION_UP: {
                boolean listToTop = pointerY - downY2 > 0.0F && offsetY == 0;
                if (pageListener instanceof MoreCandsContainer && !listToTop && pointerY <= downY2
                        && ((MoreCandsContainer) pageListener).getScrollState() != 0) {
                    listToTop = true;
                }
                if (touchMode == 1) {
                    if (pageListener instanceof MoreCandsContainer && listToTop) {
                        recycleTracking();
                        cancelLongPress();
                        touchMode = 0;
                        pressPending = false;
                        settle();
                        return true;
                    }
                    if (verticalEnabled) {
                        cancelPress();
                        resetKeepScroll();
                        if (!isScrollable()) {
                            recycleTracking();
                            cancelLongPress();
                            touchMode = 0;
                            pressPending = false;
                            settle();
                            return true;
                        }
                        if (isOverScrolled()) {
                            springBack();
                        } else {
                            final ScrollVelocityTracker vt = velocityTracker;
                            vt.computeCurrentVelocity(1000, maxFlingVelocity);
                            final float vel = vt.getYVelocity();
                            float dsum = (int) (pointerY - touchDownY);
                            final int upperBound = minFlingVelocity;
                            scrollDistance += Math.abs(lastTouchY + scrollRemainder - pointerY);
                            if (scrollDistance > 25.0f && Math.abs(vel) > upperBound) {
                                fling((int) dsum, (int) vel);
                            } else {
                                settle();
                            }
                        }
                    }
                } else if (isOverScrolled()) {
                    springBack();
                }
                recycleTracking();
                cancelLongPress();
                touchMode = 0;
                pressPending = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!verticalEnabled) return true;
                boolean rowSwitch = pointerY >= lastTouchY && offsetY == 0;
                if (touchMode == 1) {
                    if (pageListener instanceof MoreCandsContainer && rowSwitch) {
                        cancelLongPress();
                        cancelPress();
                        return true;
                    }
                    if (pageListener instanceof MoreCandsContainer && pointerY < lastTouchY &&
                            ((MoreCandsContainer) pageListener).isAtBottom()) {
                        cancelLongPress();
                        cancelPress();
                        return true;
                    }
                    if (pageListener instanceof MoreCandsContainer
                            && offsetY >= contentBottomValue - rowCount * cellHeight && pointerY < lastTouchY) {
                        cancelLongPress();
                        cancelPress();
                        return true;
                    }
                    if (!isScrollable()) return true;
                    float diff = lastTouchY + scrollRemainder - pointerY;
                    if (!overScrollEnabled) {
                        int scrolled = offsetY;
                        if (diff >= 0.0F) {
                            if (exceedsScrollRange(diff)) {
                                diff = getScrollRemaining();
                            }
                        } else if (scrolled + diff < 0.0F) {
                            diff = -scrolled;
                        }
                    }
                    if (Math.abs(diff) >= 1.0f) {
                        scrollDistance += Math.abs(diff);
                        int step = (int) diff;
                        scrollContentBy(0, step);
                        if (scroller.mode != 1) {
                            scroller.abort();
                            scroller.mode = 1;
                        }
                        lastTouchY = pointerY;
                        scrollRemainder = diff - step;
                        cancelLongPress();
                        cancelPress();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                touchMode = 0;
                if (isOverScrolled()) springBack();
                pressPending = false;
                cancelLongPress();
                recycleTracking();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void abortScroll() {
        super.abortScroll();
        setPendingNotify(true);
    }

    @Override
    public boolean scrollToBounds(int xe, int ye, int xp, int yp, boolean cond) {
        return super.scrollToBounds(xe, ye, xp, yp, cond);
    }

    static {
        TAG = "azt";
        KeyboardLayoutParams rowParams = Dimens.layoutParams;
        ROW_DIVISOR = KeyboardLayoutParams.symbolRowFraction;
        DEFAULT_ROW_HEIGHT = Math.round(DisplayScale.getScale() * 15.0F);
        symbolTextOffset = 0;
        KeyboardLayoutParams iconParams = Dimens.layoutParams;
        ICON_PADDING = KeyboardLayoutParams.symbolIconPadding;
        DEFAULT_CANDIDATE_COUNT =
                (int) (Environment.getDensity() * 10.0F);
        lastTexts = null;
        lastResults = null;
    }
}
