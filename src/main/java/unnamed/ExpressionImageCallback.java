/*
 * Receives bitmaps that the image loader has finished and puts each into its grid cell if that
 * cell is still on screen. It turns the adapter position into a child index by subtracting the
 * first visible position. It then wraps the bitmap in a drawable, passes it through
 * ExpressionManager.adjustDrawable and sets it on the holder's icon.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

class ExpressionImageCallback implements LoadCallback {

    final ExpressionAdapter adapter;

    ExpressionImageCallback(ExpressionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoaded(Integer position, Bitmap bitmap) {
        // Results that arrive after release are dropped because gridView is null by then.
        if (bitmap != null && !bitmap.isRecycled() && adapter.panel.gridView != null) {
            int first = adapter.panel.gridView.getFirstVisiblePosition();
            int last = adapter.panel.gridView.getLastVisiblePosition();
            // With first visible position 12, position 15 maps to child 3. Off-screen positions
            // are skipped; getView uses the cache or loads again when they scroll back.
            if (position >= first && position <= last) {
                View view = adapter.panel.gridView.getChildAt(
                        position - first);
                if (view != null && view.getTag() != null) {
                    ExpressionViewHolder holder = (ExpressionViewHolder) view
                            .getTag();
                    Drawable rawDrawable = new BitmapDrawable(adapter.panel.context.getResources(),
                            bitmap);
                    Drawable drawable = ExpressionManager
                            .adjustDrawable(rawDrawable, false, false);
                    holder.icon.setImageDrawable(drawable);
                }
            }
        }
    }

    /**
     * A failed load leaves the cell unchanged.
     */
    @Override
    public void onFailure(Integer position) {

    }

}
