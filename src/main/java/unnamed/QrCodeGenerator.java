/*
 * Renders text as a QR code bitmap with ZXing: generate supplies UTF-8, error correction level H,
 * a margin of 2 and black on white, generateWithHints turns the encoded module matrix into a pixel
 * array, and roundCorners clips the result to a rounded rectangle. Empty content, a negative size
 * or an encoding failure gives null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeGenerator {
	public static Bitmap generate(String content, int width, int height,
			float cornerRadius) {
		return generateWithHints(content, width, height, "UTF-8", "H", "2",
				0xff000000, 0xffffffff, cornerRadius);
	}

	public static Bitmap generateWithHints(String content, int width,
			int height, String characterSet, String errorCorrectionLevel,
			String margin, int foregroundColor, int backgroundColor,
			float cornerRadius) {
		if (TextUtils.isEmpty(content)) {
			return null;
		}
		if (width < 0 || height < 0) {
			return null;
		}

		try {
			// Empty or null hint strings are left out so ZXing applies its own default for that
			// hint.
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			if (!TextUtils.isEmpty(characterSet)) {
				hints.put(EncodeHintType.CHARACTER_SET, characterSet);
			}
			if (!TextUtils.isEmpty(errorCorrectionLevel)) {
				hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
			}
			if (!TextUtils.isEmpty(margin)) {
				hints.put(EncodeHintType.MARGIN, margin);
			}
			BitMatrix encode = new QRCodeWriter().encode(content,
					BarcodeFormat.QR_CODE, width, height, hints);
			// Pixels are row-major: column x of row y sits at y * width + x, e.g. x=3, y=2 at
			// width 100 is index 203, matching setPixels with a stride of width.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (encode.get(x, y)) {
						pixels[y * width + x] = foregroundColor;
					} else {
						pixels[y * width + x] = backgroundColor;
					}
				}
			}
			Bitmap bitmap = Bitmap
					.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return roundCorners(bitmap, cornerRadius);
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Bitmap roundCorners(Bitmap bitmap, float radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		paint.setAntiAlias(true);

		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);

		canvas.drawARGB(0, 0, 0, 0);
		// The rounded rectangle is drawn first as a mask; SRC_IN then keeps bitmap pixels only
		// where that mask is opaque, leaving the corners transparent.
		canvas.drawRoundRect(rectF, radius, radius, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}
}
