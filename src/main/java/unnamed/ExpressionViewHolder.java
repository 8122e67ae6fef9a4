/*
 * Per-cell holder stored as the view tag, so getView and the load callback can reach the cell's
 * icon.
 */
package unnamed;

import android.widget.ImageView;

/**
 * 表情格子的 ViewHolder
 *
 */
final class ExpressionViewHolder {

    public ImageView icon;

    final ExpressionGridPanel owner;

    ExpressionViewHolder(ExpressionGridPanel owner) {
        this.owner = owner;
    }
}
