/*
 * Receives the outcome of one icon load for a list position: onLoaded with the bitmap, or
 * onFailure when decoding gave no bitmap; ExpressionSyncLoader calls both through its main-thread
 * handler.
 */
package unnamed;

import android.graphics.Bitmap;

interface LoadCallback{
	void onLoaded(Integer position,Bitmap bitmap);
	void onFailure(Integer position);
}
