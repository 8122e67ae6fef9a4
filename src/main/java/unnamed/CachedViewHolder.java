package unnamed;

import android.view.View;

class CachedViewHolder extends RecyclerViewHolder {
    public CachedViewHolder(View itemView) {
        super(itemView);
    }
}
