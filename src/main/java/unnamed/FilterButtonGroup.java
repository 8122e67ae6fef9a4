package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.sohu.inputmethod.sogou.VirtualViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多候选的筛选标签（全部 / 单字 / 词组）：等宽排成一行。
 * 模式 0 用常态的颜色和字号，模式 1 用按下态的颜色和字号；单一筛选时只显示第一项。
 */
public class FilterButtonGroup extends ScrollContainer {
    private final Paint paint = new Paint();
    private final List<String> titles = new ArrayList<>();
    private final List<Integer> colors = new ArrayList<>();
    private final List<Integer> pressedColors = new ArrayList<>();
    private final List<Float> sizes = new ArrayList<>();
    private final List<Float> pressedSizes = new ArrayList<>();
    private int dimColor;
    private int mode;
    private boolean singleFilter;

    public FilterButtonGroup(Context context) {
        super(context);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItems(List<String> titles, List<Integer> colors, List<Integer> pressedColors,
                         List<Float> sizes, List<Float> pressedSizes, int dimColor) {
        this.titles.clear();
        this.titles.addAll(titles);
        this.colors.clear();
        this.colors.addAll(colors);
        this.pressedColors.clear();
        this.pressedColors.addAll(pressedColors);
        this.sizes.clear();
        this.sizes.addAll(sizes);
        this.pressedSizes.clear();
        this.pressedSizes.addAll(pressedSizes);
        this.dimColor = dimColor;
        invalidateBounds();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSingleFilter(boolean singleFilter) {
        this.singleFilter = singleFilter;
    }

    public void refresh() {
        invalidateBounds();
    }

    /** 加入容器（已是容器的子控件时不重复加入） */
    public void attachTo(VirtualViewGroup parent) {
        if (view != parent) {
            parent.addChild(this);
        }
    }

    @Override
    protected void onBoundsChanged(int l, int t, int r, int b) {
        setContainerSize(r - l, b - t);
    }

    @Override
    public void onDrawOverlay(Canvas canvas) {
        int count = singleFilter ? Math.min(1, titles.size()) : titles.size();
        if (count == 0) {
            return;
        }
        float cellWidth = (float) getViewWidth() / count;
        List<Integer> colorList = mode == 0 ? colors : pressedColors;
        List<Float> sizeList = mode == 0 ? sizes : pressedSizes;
        for (int i = 0; i < count; i++) {
            paint.setColor(i < colorList.size() ? colorList.get(i) : dimColor);
            if (i < sizeList.size()) {
                paint.setTextSize(sizeList.get(i));
            }
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = (getViewHeight() - (fm.bottom - fm.top)) / 2.0f - fm.top;
            canvas.drawText(titles.get(i), cellWidth * i + cellWidth / 2.0f, baseline, paint);
        }
    }
}
