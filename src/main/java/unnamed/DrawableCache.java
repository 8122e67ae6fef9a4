/*
 * Process-wide cache of drawables and bitmaps keyed by string, reached through a lazily created
 * singleton. Callers put and get by key. clearCache recycles every cached bitmap and empties both
 * maps, so no bitmap taken from the cache may be drawn after that call.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class DrawableCache {
    private Map<String, Drawable> drawableMap;
    private Map<String, Bitmap> bitmapMap;
    private int missCount = 0;
    private static DrawableCache instance;

    private DrawableCache() {
        drawableMap = new HashMap<String, Drawable>();
        bitmapMap = new HashMap<String, Bitmap>();
    }

    public final static DrawableCache getInstance() {
        if (instance == null) {
            instance = new DrawableCache();
        }
        return instance;
    }

    public final Drawable getDrawable(String key) {
        return drawableMap.get(key);
    }

    /**
     * Returns null whenever flag is false, even if the key is cached.
     */
    public final Drawable getDrawableIf(String key, boolean flag) {
        if (flag) {
            return drawableMap.get(key);
        } else {
            return null;
        }
    }

    public final void putDrawable(String key, Drawable d) {
        drawableMap.put(key, d);
    }

    /**
     * When flag is false nothing is stored and missCount goes up by one; clearCache sets the count
     * back to zero.
     */
    public final void putDrawableIf(String key, Drawable d, boolean flag) {
        if (flag) {
            putDrawable(key, d);
        } else {
            missCount++;
        }
    }

    public final Bitmap getBitmap(String key) {
        return bitmapMap.get(key);
    }

    public final void putBitmap(String key, Bitmap bitmap) {
        bitmapMap.put(key, bitmap);
    }

    public void clearCache() {
        missCount = 0;
        Iterator iter = bitmapMap.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            Bitmap bitmap = bitmapMap.get(key);
            // Recycling frees the bitmap's pixel memory, and Android refuses to draw a recycled
            // bitmap.
            bitmap.recycle();
        }
        bitmapMap.clear();
        drawableMap.clear();
    }
}
