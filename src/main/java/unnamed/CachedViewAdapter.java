/*
 * Serves ready-made views to a RecyclerView, with one item for each view stored under an int key.
 * Binding does nothing because each view arrives already built. Types that have no cached view get
 * a new empty View.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class CachedViewAdapter extends RecyclerView.Adapter<CachedViewHolder> {
    /**
     * Kept sorted by key, with an initial capacity of two.
     */
    private final SparseArray<View> viewCache = new SparseArray<>(2);

    @Override
    public int getItemCount() {
        return isCacheEmpty() ? 0 : viewCache.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is the index of the position among the cache keys, and onCreateViewHolder then
        // looks that type up as a key. Example: with keys 0 and 1, position 1 gives index 1, which
        // maps back to the view stored under key 1.
        return isCacheEmpty() ? super.getItemViewType(position) : viewCache.indexOfKey(position);
    }

    @Override
    public CachedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cached = viewCache.get(viewType);
        if (cached == null)
            cached = new View(AppContextHolder.getContext());
        return new CachedViewHolder(cached);
    }

    @Override
    public void onBindViewHolder(CachedViewHolder holder, int position) {

    }

    /**
     * Replaces any view already stored under the same key; no notify call is made here.
     */
    public void putCachedView(int typeKey, View view) {
        viewCache.put(typeKey, view);
    }

    private boolean isCacheEmpty() {
        return viewCache.size() == 0;
    }

}
