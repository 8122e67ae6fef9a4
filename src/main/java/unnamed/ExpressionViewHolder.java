package unnamed;

import android.widget.ImageView;

/**
 * 表情格子的 ViewHolder
 *
 */
final class ExpressionViewHolder {

    public ImageView icon;

    final ExpressionPanel2 owner;

    ExpressionViewHolder(ExpressionPanel2 owner) {
        this.owner = owner;
    }
}
