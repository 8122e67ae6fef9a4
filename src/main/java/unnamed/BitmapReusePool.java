/*
 * Keeps a pool of decoded bitmaps, held by soft references, whose memory a later decode can write
 * into. addBitmap puts non-recycled bitmaps in the pool. applyReusable is called with
 * BitmapFactory.Options whose outWidth, outHeight and inSampleSize are already set; it marks the
 * decode mutable and, when findReusable finds a fitting bitmap, passes it on through inBitmap. A
 * bitmap handed out is removed from the pool, so no second decode gets it unless it is added
 * again.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class BitmapReusePool {
    /**
     * Soft references let the system reclaim pooled bitmaps under memory pressure; cleared entries
     * are removed only when findReusable next scans the set.
     */
    private final Set<SoftReference<Bitmap>> bitmaps =
            Collections.synchronizedSet(new HashSet<>());

    public void addBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmaps.add(new SoftReference<>(bitmap));
        }
    }

    void applyReusable(BitmapFactory.Options opts) {
        if (bitmaps.isEmpty()) return;
        // inMutable is set even when no bitmap fits, so the decoded result can itself pass
        // findReusable's mutability check once pooled; it is set only while the pool is not empty.
        opts.inMutable = true;
        Bitmap bitmap = findReusable(opts);
        if (bitmap != null) {
            opts.inBitmap = bitmap;
        }
    }

    private Bitmap findReusable(BitmapFactory.Options opts) {
        if (bitmaps.isEmpty()) return null;
        // Iterating a synchronizedSet needs its lock held by hand; without it, a concurrent
        // addBitmap could break the iteration.
        synchronized (bitmaps) {
            Iterator<SoftReference<Bitmap>> it = bitmaps.iterator();
            Bitmap bitmap = null;
            SoftReference<Bitmap> bmpRef;
            while (it.hasNext()) {
                bmpRef = it.next();
                bitmap = bmpRef.get();
                // Cleared or immutable entries can never serve as inBitmap, so they are dropped
                // during the scan.
                if (bitmap == null || !bitmap.isMutable()) {
                    it.remove();
                } else if (canReuse(bitmap, opts)) {
                    it.remove();
                    break;
                }
                // Reset so that a scan ending without a match returns null instead of the last
                // bitmap inspected.
                bitmap = null;
            }
            return bitmap;
        }
    }

    private static boolean canReuse(Bitmap candidate, BitmapFactory.Options targetOptions) {

        // In 4.4 (KitKat), candidate can be reused if its size is >= the encoded size
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // The per-pixel size comes from the candidate's config, and inSampleSize must be
            // nonzero. Example: outWidth 400, outHeight 300 and inSampleSize 2 give 200 x 150;
            // with an ARGB_8888 candidate that needs 120000 bytes, which must not exceed the
            // candidate's allocation.
            int width = targetOptions.outWidth / targetOptions.inSampleSize;
            int height = targetOptions.outHeight / targetOptions.inSampleSize;
            int byteCount = width * height * bytesPerPixel(candidate.getConfig());
            return byteCount <= candidate.getAllocationByteCount();
        }

        // On earlier versions, the dimensions must match exactly and the inSampleSize must be 1
        return candidate.getWidth() == targetOptions.outWidth
                && candidate.getHeight() == targetOptions.outHeight
                && targetOptions.inSampleSize == 1;
    }

    /**
     * A helper function to return the byte usage per pixel of a bitmap based on its configuration.
     */
    private static int bytesPerPixel(Bitmap.Config config) {
        if (config == Bitmap.Config.ARGB_8888) {
            return 4;
        } else if (config == Bitmap.Config.RGB_565) {
            return 2;
        } else if (config == Bitmap.Config.ARGB_4444) {
            return 2;
        } else if (config == Bitmap.Config.ALPHA_8) {
            return 1;
        }
        // Any other config, including null, counts as one byte per pixel.
        return 1;
    }

}
