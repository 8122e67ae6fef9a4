/*
 * A plain holder that wraps the view the adapter passes in and adds no state.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class CachedViewHolder extends RecyclerView.ViewHolder {
    public CachedViewHolder(View itemView) {
        super(itemView);
    }
}
