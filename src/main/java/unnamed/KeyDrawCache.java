/*
 * Holds the bitmaps and canvas used to draw one key: a main bitmap, popup and preview bitmaps, and
 * a SparseArray of further bitmaps under fixed integer keys. init releases everything, then builds
 * a new canvas and an array with empty slots. release recycles the bitmaps and drops the canvas
 * and array, while recycleBitmaps recycles every bitmap and empties the slots but keeps the
 * array's keys.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.SparseArray;

public class KeyDrawCache {
    public Bitmap bitmap = null;
    public Canvas canvas = null;
    public int column;
    public boolean dirty = false;
    public KeyInfo key = null;
    public SparseArray<Bitmap> bitmaps = null;
    public Bitmap popupBitmap = null;
    public int row;
    Bitmap previewBitmap = null;

    public void init() {
        release();
        this.bitmap = null;
        // -1 marks that no row or column is assigned yet; recycleBitmaps sets the same values.
        this.row = -1;
        this.column = -1;
        this.dirty = false;
        this.canvas = new Canvas();
        this.bitmaps = new SparseArray<>();

        // Creates empty slots for keys 50 through 57 plus 32, nine in all, so they exist before
        // any bitmap is stored.
        for(int i = 50; i <= 57; ++i) {
            this.bitmaps.put(i, null);
        }

        this.bitmaps.put(32, null);
    }

    public void release() {
        this.recycleBitmaps();
        this.canvas = null;
        if(this.bitmaps != null) {
            this.bitmaps.clear();
            this.bitmaps = null;
        }
    }

    public void recycleBitmaps() {
        this.dirty = false;
        // The isRecycled checks avoid recycling a bitmap that was already recycled elsewhere.
        if(this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }

        this.row = -1;
        this.column = -1;
        this.bitmap = null;
        if(this.popupBitmap != null && !this.popupBitmap.isRecycled()) {
            this.popupBitmap.recycle();
        }

        this.popupBitmap = null;
        if(this.bitmaps != null) {
            int count = this.bitmaps.size();

            for(int i = 0; i < count; ++i) {
                Bitmap bitmap = this.bitmaps.valueAt(i);
                if(bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }

                // Putting null under an existing key replaces the value in place, so the size and
                // key order stay fixed while the loop walks by index.
                this.bitmaps.put(this.bitmaps.keyAt(i), null);
            }
        }

        if(this.previewBitmap != null && !this.previewBitmap.isRecycled()) {
            this.previewBitmap.recycle();
        }

        this.previewBitmap = null;
    }
}
