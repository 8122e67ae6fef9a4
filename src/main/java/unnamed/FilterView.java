package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多候选窗口顶部的拼音筛选条：把候选拼音横向排开，可以左右滑动；
 * 选中的拼音用按下色绘制并在下方画指示条，点一个拼音交给监听者（CandidateCommitHandler）选定。
 */
public class FilterView extends ScrollContainer {
    private final Paint paint = new Paint();
    private final List<CharSequence> codes = new ArrayList<>();
    private final List<Float> lefts = new ArrayList<>();
    private KeyHandler listener;
    private Drawable indicator;
    private int textColor;
    private int pressedColor;
    private int itemHeight;
    private int savedIndex = -1;
    private int downIndex = -1;
    private final float itemPadding;

    public FilterView(Context context) {
        super(context);
        paint.setAntiAlias(true);
        itemPadding = Dimens.screenWidth * 0.03f;
    }

    public void setListener(KeyHandler listener) {
        this.listener = listener;
    }

    public void setTextColors(int size, int color, int pressedColor) {
        paint.setTextSize(size);
        this.textColor = color;
        this.pressedColor = pressedColor;
        notifyContentChanged();
    }

    public void setIndicatorDrawable(Drawable drawable) {
        this.indicator = drawable;
    }

    public void setContentHeight(int height) {
        this.itemHeight = height;
    }

    /**
     * @param list 候选拼音
     * @param savedIndex 已选定的拼音序号
     * @param hasSaved 是否有已选定的拼音
     * @param keepScroll 为 false 时回到最左
     */
    public void updateCandidates(CandidateList list, int savedIndex, boolean hasSaved, boolean keepScroll) {
        codes.clear();
        if (list != null) {
            for (int i = 0; i < list.getTotalCount(); i++) {
                CharSequence code = list.getWord(i);
                if (code != null) {
                    codes.add(code);
                }
            }
        }
        this.savedIndex = hasSaved ? savedIndex : -1;
        if (!keepScroll) {
            stopScroll();
            setScrollPosition(0, 0);
        }
        notifyContentChanged();
        invalidateBounds();
    }

    public void clear() {
        codes.clear();
        lefts.clear();
        savedIndex = -1;
        downIndex = -1;
        notifyContentChanged();
    }

    @Override
    protected void onBoundsChanged(int l, int t, int r, int b) {
        setContainerSize(r - l, b - t);
        notifyContentChanged();
    }

    /** 排出每个拼音的左边界，内容宽度即可滑动范围 */
    @Override
    protected void onContentChanged() {
        lefts.clear();
        float x = paddingLeft;
        for (CharSequence code : codes) {
            lefts.add(x);
            x += paint.measureText(code, 0, code.length()) + itemPadding * 2;
        }
        lefts.add(x);
        int height = getViewHeight();
        setContainerSize(Math.max(getViewWidth(), (int) x + paddingRight), height);
    }

    private int indexAt(float x) {
        for (int i = 0; i + 1 < lefts.size() && i < codes.size(); i++) {
            if (x >= lefts.get(i) && x < lefts.get(i + 1)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onDrawOverlay(Canvas canvas) {
        int height = itemHeight > 0 ? Math.min(itemHeight, getViewHeight()) : getViewHeight();
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = (height - (fm.bottom - fm.top)) / 2.0f - fm.top;
        for (int i = 0; i < codes.size() && i + 1 < lefts.size(); i++) {
            CharSequence code = codes.get(i);
            boolean selected = i == savedIndex || i == downIndex;
            paint.setColor(DarkModeHelper.darkenColor(selected ? pressedColor : textColor));
            canvas.drawText(code, 0, code.length(), lefts.get(i) + itemPadding, baseline, paint);
            if (i == savedIndex && indicator != null) {
                int h = Math.max(1, indicator.getIntrinsicHeight());
                indicator.setBounds(lefts.get(i).intValue(), height - h, lefts.get(i + 1).intValue(), height);
                indicator.draw(canvas);
            }
        }
    }

    @Override
    public boolean notifyTouchListener(MotionEvent event) {
        super.notifyTouchListener(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downIndex = indexAt(event.getX());
                invalidateBounds();
                break;
            case MotionEvent.ACTION_UP: {
                int index = indexAt(event.getX());
                if (index >= 0 && index == downIndex && listener != null) {
                    listener.commitCandidate(index, codes.get(index), (int) event.getX(), (int) event.getY(), null);
                }
                downIndex = -1;
                invalidateBounds();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                downIndex = -1;
                invalidateBounds();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onDragBegin() {
        downIndex = -1;
    }
}
