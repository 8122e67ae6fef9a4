/*
 * Base view for a set of emoji category tabs. It keeps a list of EmojiTab items and draws each
 * tab's icon at the top-left of its bounds, tinting the selected tab with the primary color.
 * Selecting a tab repaints the view and then triggers the click action of the view linked to that
 * tab. Touch handlers store the latest touch coordinates in public fields before normal dispatch.
 * Subclasses fill `items` and must call setExpressionTabImageViews first, because they look up
 * linked views by index.
 */
package com.sohu.inputmethod.expression;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import unnamed.Dimens;
import unnamed.ResourceColors;
import unnamed.BitmapDecoder;
import unnamed.ImeViewManager;
import unnamed.EmojiCategoryClickListener;
import unnamed.EmojiTab;

public class EmojiCategoryView extends View {
    public float density;
    public int viewWidth, viewHeight;
    private final Context context;
    private final Paint paint;

    private ArrayList<View> tabImageViews = new ArrayList<View>();

    public ArrayList<EmojiTab> items = new ArrayList<EmojiTab>();

    /**
     * Both stay -1 until the first touch reaches dispatchTouchEvent or onTouchEvent.
     */
    public float touchX = -1, touchY = -1;

    public EmojiCategoryView(Context context) {
        this(context, null);
    }

    /**
     * The previous list is emptied, and then the caller's list is used directly, so later changes
     * the caller makes to it show up here.
     */
    public void setExpressionTabImageViews(ArrayList<View> tabImageViews){
        this.tabImageViews.clear();
        this.tabImageViews = tabImageViews;
    }

    public EmojiCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        paint = new Paint();
        paint.setAntiAlias(true);

        setOnClickListener(new EmojiCategoryClickListener(this));

        // Subclasses use this pixel density to scale dp values, such as the ring width in
        // RoundEmojiView.
        density = getHostContext().getResources().getDisplayMetrics().density;

        viewWidth = Dimens.width;
        viewHeight = ImeViewManager.keyboardHeight;

        setBackgroundColor(Color.BLACK);
    }

    public Context getHostContext() {
        return context;
    }

    // Entry point for the click listener, which lives outside this package
    public static void select(EmojiCategoryView view, EmojiTab item) {
        view.selectItem(item);
    }

    /**
     * Clears the flag on every other tab and sets it on `active`, so exactly one tab is marked. It
     * invalidates before the linked view's click action runs, so drawItems repaints the tint
     * whatever that action does.
     */
    private void selectItem(EmojiTab active) {
        for (EmojiTab emojiTab : items) {
            if (emojiTab != active) {
                emojiTab.selected = false;
            }
        }
        active.selected = true;

        invalidate();

        active.view.callOnClick();
    }

    public Paint getPaint() {
        return paint;
    }

    public ArrayList<View> getTabImageViews() {
        return tabImageViews;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        touchX = event.getX();
        touchY = event.getY();
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        touchX = event.getX();
        touchY = event.getY();
        return super.dispatchTouchEvent(event);
    }

    /**
     * Icons are drawn at their natural size with no Paint. A selected icon is recolored through
     * BitmapDecoder.applyColor on every draw, not cached.
     */
    public void drawItems(Canvas canvas) {
        canvas.save();

        int size = items.size();
        for (int i = 0; i < size; ++i) {
            EmojiTab item = items.get(i);
            Bitmap icon = item.icon;
            if (item.selected) {
                icon = BitmapDecoder.applyColor(icon, ResourceColors.primaryColor);
            }
            canvas.drawBitmap(icon, item.bounds.left, item.bounds.top, null);
        }

        canvas.restore();
    }
}
