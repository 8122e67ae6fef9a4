package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

/**
 * Shows one of several drawables centred in the container. Each item may
 * also have its own background drawable.
 * 
 */
public class StateDrawableView extends ScrollContainer {
    /**
     * All the unselected / selected drawables.
     */
    private Drawable[] drawables = null;
    /**
     * Optional per-item backgrounds: entry i becomes the background when item i is selected.
     */
    protected Drawable[] stateDrawables = null;

    /**
     * Drawable of the selected item; null when nothing is selected or that slot is null.
     */
    protected Drawable currentDrawable = null;

    /**
     * The current selected index of the displayed drawable.
     */
    protected int currentIndex = -1;

    /**
     * Count of drawables.
     */
    protected int drawableCount = -1;

    /**
     * Item size of the current selected drawable.
     */
    private int itemWidth, itemHeight;

    public StateDrawableView(Context context) {
        super(context);
    }

    /**
     * Applies the given state set to the background drawable.
     */
    public void applyState(final int[] states) {

        // Without a background, nothing changes, including event forwarding.
        if (null == this.background)
            return;

        background.setState(states);
        
        // This is a reference comparison, so only the shared ViewStateSets.empty array turns
        // forwarding off; an equal but separate empty array keeps it on.
        if (states == ViewStateSets.empty) {
            setForwardEvents(false);
        } else {
            setForwardEvents(true);
        }
    }

    /**
     * Releases all drawables.
     */
    @Override
    public void onScrollEnd() {
        // Releases both the item drawables and the per-item backgrounds, and resets the sizes to
        // -1.
        clearDrawables();
        clearStateDrawables();
    }

    private void clearDrawables() {
        drawableCount = -1;
        currentIndex = -1;
        itemHeight = -1;
        itemWidth = -1;

        if (drawables != null) {
            for (Drawable d : drawables) {
                if (d != null) {
                    // Clearing the callback stops a released drawable from invalidating this view
                    // later.
                    d.setCallback(null);
                }
            }
            drawables = null;
        }

        if (currentDrawable != null) {
            currentDrawable.setCallback(null);
            currentDrawable = null;
        }
    }

    private void clearStateDrawables() {
        // The background may be one of the stateDrawables, so it is dropped along with them.
        setBackground(null);

        if (stateDrawables != null) {
            for (Drawable d : stateDrawables) {
                if (d != null) {
                    d.setCallback(null);
                }
            }
            stateDrawables = null;
        }
    }

    /**
     * Sets new drawables. All passed in drawables are detached when
     * {@link #onScrollEnd()} is called. If the new drawables have different
     * dimensions, {@link #notifyContentChanged} will be called.
     */
    public void setDrawables(final Drawable[] d) {
        // Null or empty input clears the items instead of selecting one.
        if (null == d || 0 == d.length) {
            clearDrawables();
            return;
        }
        // This is a reference check, so passing the same array again does nothing, even if its
        // contents changed.
        if (this.drawables != d) {
            final int ow = itemWidth, oh = itemHeight;
            setDrawablesInternal(d);
            // Only a change in item size triggers notifyContentChanged; the bounds are invalidated
            // either way.
            if (ow != itemWidth || oh != itemHeight) {
                notifyContentChanged();
            }
            invalidateBounds();
        }
    }

    private void setDrawablesInternal(final Drawable[] d) {
        drawables = d;

        if (d != null) {
            // The previous selection is kept while it is still in range; otherwise item 0 is
            // selected. Forcing the selection refreshes the item size.
            drawableCount = d.length;

            // scale the drawables
            scaleDrawables();

            // select first item
            selectItem(currentIndex == -1 || currentIndex >= drawableCount ? 0 : currentIndex, true);
        } else {
            itemHeight = -1;
            itemWidth = -1;
        }
    }

    private void scaleDrawables() {

        if (null == drawables || 0  == drawables.length)
            return;

        // scale bounds by the layout factors
        for (int i = 0; i < drawableCount; i++) {
            if (drawables[i] != null) {
                // The enabled state is set before the size is read, because a drawable's intrinsic
                // size can depend on its state.
                drawables[i].setState(ViewStateSets.enabled);

                int w = drawables[i].getIntrinsicWidth();
                int h = drawables[i].getIntrinsicHeight();

                // For example, an intrinsic width of 40 with a size factor of 1.5 and a scale
                // factor of 1.0 gives 60; the result is truncated toward zero.
                drawables[i].setBounds(0, 0, (int) (w * LayoutConstants.getSizeFactor()
                        * LayoutConstants.getScaleFactor()), (int) (h * LayoutConstants.getSizeFactor() * LayoutConstants.getScaleFactor()));
            }
        }
    }

    @Override
    public void drawBackground(Canvas canvas) {
        // This is set on every draw, so the background bounds are treated as changed each frame.
        boundsChanged = true;
        super.drawBackground(canvas);
    }

    @Override
    public void onDrawOverlay(final Canvas canvas) {
        if (currentDrawable == null)
            return;

        // A zero size comes from a drawable without an intrinsic size, and there is nothing to
        // draw.
        if (0 == itemWidth || 0 == itemHeight) {
            return;
        }

        // Saving and restoring to the same count keeps canvas state from leaking past this
        // overlay.
        int saveCount = canvas.getSaveCount();
        canvas.save();

        // Centres the item in the content area. For example, a content width of 100 and an item
        // width of 60 give x = 20; x is negative when the item is larger.
        int x = (contentWidth - itemWidth) / 2;
        int y = (contentHeight - itemHeight) / 2;

        // draw the current drawable centred
        clipBounds.set(x, y, x + itemWidth, y + itemHeight);
        // The centred rectangle replaces the bounds set in scaleDrawables.
        currentDrawable.setBounds(clipBounds);
        currentDrawable.draw(canvas);

        canvas.restoreToCount(saveCount);
    }

    /**
     * Sets the current item to display by index.
     * 
     * @param index Index of the item to select.
     * @param force Whether to reselect an already selected item.
     */
    public void selectItem(final int index, boolean force) {
        // Indices at or past drawableCount are ignored. After clearing, drawableCount is -1.
        if( index >= drawableCount )
            return;
            
        if (force || currentIndex != index) {
            currentDrawable = drawables[index];
            if (currentDrawable != null) {
                currentDrawable.setState(ViewStateSets.enabled);
            }
            setForwardEvents(true);
            // A null slot gives a size of 0, which onDrawOverlay skips.
            int width = currentDrawable != null ? currentDrawable.getIntrinsicWidth() : 0;
            itemWidth = (int) (width * LayoutConstants.getSizeFactor() * LayoutConstants.getScaleFactor());
            int height = currentDrawable != null ? currentDrawable.getIntrinsicHeight() : 0;
            itemHeight = (int) (height * LayoutConstants.getSizeFactor() * LayoutConstants.getScaleFactor());
            currentIndex = index;

            // The background changes only when a matching stateDrawables entry exists; otherwise
            // the previous background stays.
            if (stateDrawables != null && stateDrawables.length > index) {
                background = stateDrawables[index];
                background.setState(ViewStateSets.enabled);

                boundsChanged = true;
            }

            invalidateBounds();

        }
    }

    public int getItemWidth() {
        return itemWidth;
    }

    @Override
    protected void onBoundsChanged(final int l, final int t, final int r, final int b) {
        // The container size follows the view's own width and height.
        setContainerSize(r - l, b - t);
    }

    @Override
    public boolean notifyTouchListener(MotionEvent evt) {
        super.notifyTouchListener(evt);
        // Always reports the event as consumed.
        return true;
    }
}
