/*
 * Builds a 210 by 210 QR code image of the activity's privacy URL, passing 20.0 as the last
 * generator argument. It then posts a BitmapSetRunnable to the QR view, so the image is set from
 * that view's thread. Any exception is only printed.
 */
package unnamed;

import android.graphics.Bitmap;

import com.sohu.inputmethod.privacy.HtmlActivity;

/**
 * 模糊处理
 *
 */
public class BlurRunnable implements Runnable {
    /**
     * 隐私Activity
     */
    final HtmlActivity activity;

    /**
     * 创建模糊处理
     *
     * @param activity 隐私Activity
     */
    public BlurRunnable(HtmlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Bitmap blurBitmap = QrCodeGenerator.generate(HtmlActivity.getPrivacyUrl(activity),
                    210, 210, 20.0f);
            HtmlActivity.getQrCodeView(activity).post(new BitmapSetRunnable(this, blurBitmap));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
