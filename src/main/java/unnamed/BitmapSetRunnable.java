/*
 * Runs on the QR view's thread once BlurRunnable has built the bitmap, and sets that bitmap on the
 * activity's QR code image view.
 */
package unnamed;

import android.graphics.Bitmap;

import com.sohu.inputmethod.privacy.HtmlActivity;

class BitmapSetRunnable implements Runnable {
    final Bitmap bitmap;
    final BlurRunnable outer;

    BitmapSetRunnable(BlurRunnable outer, Bitmap bitmap) {
        this.outer = outer;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        HtmlActivity.getQrCodeView(outer.activity).setImageBitmap(bitmap);
    }
}
