/*
 * Pages keyboard views vertically inside a RecyclerView: a PagerSnapHelper snaps scrolling to one
 * item, a custom linear layout manager runs smooth scrolls, and the view sizes itself to its
 * tallest attached child. Touch handling decides which gestures it keeps: when not vertical,
 * touches that start over the candidate bar or the extract edit area are refused, and a long
 * rightward swipe either returns to page 0 (vertical) or exits the IME. onAction() shows the
 * extract edit layout and attaches a KeyboardScrollListener that onRefresh() removes after jumping
 * back to page 0.
 */
package com.sohu.inputmethod.sogou.ime;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.inputview.SogouInputView;
import com.evrovan.view.ExtractEditLayout;

import unnamed.Dimens;
import unnamed.ActionListener;
import unnamed.InputModeHelper;
import unnamed.KeyboardMessageHandler;
import unnamed.KeyboardScrollListener;
import unnamed.RefreshListener;

/**
 * ime键盘的滚动View
 */
public class IMEKeyboardRecyclerView extends RecyclerView implements RefreshListener, ActionListener {

    private static final String TAG = "IMEKeyboardRecyclerView";

    /**
     * Half the screen width in pixels, e.g. 540 on a 1080-wide screen; read once at class load, so
     * later changes to Dimens.screenWidth are not seen.
     */
    public static final int SWIPE_DISTANCE =
            (int) (Dimens.screenWidth * 0.5);

    private final ImeKeyboardViewLinearLayoutManger layoutManager;

    private final KeyboardMessageHandler innerAdapter;

    /**
     * Set on ACTION_DOWN and compared against the ACTION_UP position to detect a swipe.
     */
    private int touchDownRawX = 0, touchDownRawY = 0; // touch-down raw coordinates
    private int touchDownY; // touch-down y-coordinate

    /**
     * Converts 6 dp to pixels, e.g. densityDpi 480 gives 6 * 480 / 160 = 18 px.
     */
    private final int slopPx = (int) (Dimens.densityDpi * 6 / 160.0F);

    private RecyclerView.OnScrollListener scrollListener;

    public static KeyboardMessageHandler getMessageHandler(IMEKeyboardRecyclerView view) {
        return view.innerAdapter;
    }

    public static void setExtractEditVisible(IMEKeyboardRecyclerView view, boolean visible) {
        view.applyExtractEditVisible(visible);
    }

    public IMEKeyboardRecyclerView(Context context) {
        this(context, null);
    }

    public IMEKeyboardRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMEKeyboardRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.TRANSPARENT);
        // Makes every scroll settle with one keyboard page aligned in the view.
        new PagerSnapHelper().attachToRecyclerView(this);

        layoutManager = new ImeKeyboardViewLinearLayoutManger(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        setLayoutManager(layoutManager);

        innerAdapter = new KeyboardMessageHandler(this);
    }

    @Override
    public void onRefresh() {
        // 回到第一页并移除滚动监听
        scrollToPosition(0);

        removeOnScrollListener(scrollListener);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        RecyclerView.Adapter adapter = getAdapter();
        int maxHeight = 0;
        // Only children the layout manager has attached are measured; findViewByPosition gives
        // null for the rest. Each is measured with an unspecified height to get its natural size,
        // e.g. children of 300 and 420 px yield an EXACTLY 420 spec. With no adapter or no
        // attached child, maxHeight stays 0 and the parent's spec passes through unchanged.
        if (adapter != null && layoutManager != null) {
            // 取子item的最大高度作为自身高度
            int itemCount = adapter.getItemCount();
            for (int index = 0; index < itemCount; index++) {
                View child = layoutManager.findViewByPosition(index);
                if (child != null) {
                    child.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    int childMeasuredHeight = child.getMeasuredHeight();
                    if (childMeasuredHeight > maxHeight) {
                        maxHeight = childMeasuredHeight;
                    }
                }
            }
        }
        if (maxHeight != 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public void onAction() {
        applyExtractEditVisible(true);
        // onRefresh() removes the listener held in this field.
        scrollListener = new KeyboardScrollListener(this);
        addOnScrollListener(scrollListener);
    }

    /**
     * 设置 ExtractEdit Layout 的显示状态
     */
    private void applyExtractEditVisible(boolean visible) {
        ExtractEditLayout extractEditLayout = ExtractEditLayout.getInstance();
        // With no extract edit layout instance the call does nothing.
        if (extractEditLayout == null) {
            return;
        }
        extractEditLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        SogouInputView inputView = SogouInputView.getInstance();
        // Never intercepts while the keyboard is active, so key touches reach the children;
        // otherwise interception also needs a non-vertical layout, an input mode other than mode
        // 5, and RecyclerView's own decision.
        if (inputView != null && inputView.isKeyboardActive()) {
            return false;
        }
        return getLayoutOrientation() != LinearLayoutManager.VERTICAL
                && !InputModeHelper.isMode5(InputModeHelper.getInputMode())
                && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        int orientation = getLayoutOrientation();
        SogouInputView inputView = SogouInputView.getInstance();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.touchDownY = (int) e.getY();
                int rawY = (int) e.getRawY();
                int rawX = (int) e.getRawX();
                touchDownRawX = (int) e.getRawX();
                touchDownRawY = (int) e.getRawY();

                // Both checks apply only when the layout is not vertical.
                boolean inCandidateBar = inputView != null && inputView.isInsideCandidates(rawX, rawY) && orientation != LinearLayoutManager.VERTICAL;
                boolean inExtractEdit = ExtractEditLayout.getInstance().containsPoint(rawX, rawY) && orientation != LinearLayoutManager.VERTICAL;
                // Returning false from ACTION_DOWN makes the parent stop sending the rest of this
                // gesture here.
                if (inCandidateBar || inExtractEdit) {
                    // 落在候选区或编辑框内时不处理
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // While the keyboard is active, ACTION_UP skips the swipe check and goes straight
                // to normal dispatch.
                if (inputView != null && inputView.isKeyboardActive()) {
                    break;
                }
                // Horizontal travel keeps its sign so only rightward swipes count, while vertical
                // travel is absolute. Example: down at x 100, up at x 700 with 50 px vertical
                // shift and a 540 threshold gives 600 > 540 and 600 > 50, so it is a swipe.
                int distanceX = (int) e.getRawX() - touchDownRawX;
                int distanceY = (int) Math.abs(e.getRawY() - touchDownRawY);
                if (distanceX > SWIPE_DISTANCE && distanceX > distanceY) {
                    if (orientation == LinearLayoutManager.VERTICAL) {
                        scrollToPosition(0);
                    } else {
                        InputModeHelper.exitIme(true, false);
                    }
                    // Consuming ACTION_UP here means RecyclerView and its children never see the
                    // end of this gesture.
                    return true;
                }
            // An ACTION_UP that is not a swipe falls through to here and is dispatched normally.
            default:
                break;
        }

        return super.dispatchTouchEvent(e);
    }

    /**
     * @return 布局方向，没有LayoutManager时为-1
     */
    public int getLayoutOrientation() {
        // -1 matches neither VERTICAL nor HORIZONTAL, so the orientation checks above treat it as
        // non-vertical.
        return null != layoutManager ? layoutManager.getOrientation() : -1;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
    }
}
