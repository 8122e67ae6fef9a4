/*
 * An LRU cache of bitmaps keyed by path, whose capacity counts entries because no size function is
 * supplied. Every removal, whether an eviction, a replacement by put or evictAll, goes through
 * entryRemoved to onEntryEvicted, which passes the old bitmap to bitmapPool.addBitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapMemoryCache extends LruCache {
	
	/**
	 * LruCache calls this with Object types, so the casts here assume that only String keys and
	 * Bitmap values are stored.
	 */
	@Override protected void entryRemoved(boolean evicted, 
			Object key, Object oldValue,Object newValue) {
		onEntryEvicted(evicted, (String) key, (Bitmap) oldValue, (Bitmap) newValue);
	}

	private final BitmapReusePool bitmapPool;
	
	BitmapMemoryCache(int capacity,BitmapReusePool bitmapPoolCache){
		super(capacity);
		bitmapPool=bitmapPoolCache;
	}

	protected void onEntryEvicted(boolean evicted, String key, 
			Bitmap oldValue, Bitmap newValue) {
		bitmapPool.addBitmap(oldValue);
	}

}
