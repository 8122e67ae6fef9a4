/*
 * Decodes bitmaps from files, assets and resources at reduced size to limit memory, and recolours
 * bitmaps. Each decode method first reads only the image bounds, picks a power-of-two inSampleSize
 * from them, then opens or decodes the source again for the pixels. Streams are closed after each
 * pass and again in finally. Failures such as a missing file come back as null, not as an
 * exception.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import com.sohu.util.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapDecoder {
    public static Bitmap decodeSampled(File file, int maxsize) {
        Bitmap bitmap = null;
        FileInputStream inputStream = null;
        try {
            Options options = new Options();
            options.inJustDecodeBounds = true;
            inputStream = new FileInputStream(file);
            BitmapFactory.decodeStream(inputStream, null, options);
            // The bounds pass consumes the stream, so it is closed here and a fresh stream is
            // opened for the pixel pass.
            StreamUtil.closeStream(inputStream);
            // Halves both sides while each half still reaches maxsize, so the smaller side stays
            // at or above maxsize: 1000x600 with maxsize 200 becomes 500x300 (factor 2), then
            // stops because 600/4 is 150.
            int factor = 1;
            int width = options.outWidth;
            int height = options.outHeight;
            while (width/2 >= maxsize && height/2 >= maxsize) {
                width = width/2;
                height = height/2;
                factor = factor*2;
            }
            // A fresh Options object leaves inJustDecodeBounds false, so only the sample size
            // carries into the real decode.
            options = new Options();
            options.inSampleSize = factor;
            inputStream = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            StreamUtil.closeStream(inputStream);
        } catch (FileNotFoundException exception) {
            return null;
        } catch (OutOfMemoryError error) {
            return null;
        } finally {
            StreamUtil.closeStream(inputStream);
        }
        return bitmap;
    }

    public static Bitmap decodeAsset(Context context, String filePath, int size, BitmapReusePool reusePool) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            Options options = new Options();
            options.inJustDecodeBounds = true;
            inputStream = context.getAssets().open(filePath);
            BitmapFactory.decodeStream(inputStream, null, options);
            StreamUtil.closeStream(inputStream);
            int factor = 1;
            int width = options.outWidth;
            int height = options.outHeight;
            while (width/2 >= size && height/2 >= size) {
                width = width/2;
                height = height/2;
                factor = factor*2;
            }
            // decodeAsset reuses the bounds Options, so the reuse pool may add its settings here,
            // and inJustDecodeBounds must be reset to false before the second decode.
            options.inSampleSize = factor;
            if (reusePool != null) {
                reusePool.applyReusable(options);
            }
            options.inJustDecodeBounds = false;
            inputStream = context.getAssets().open(filePath);
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            StreamUtil.closeStream(inputStream);
        } catch (IOException exception) {
            return null;
        } finally {
            StreamUtil.closeStream(inputStream);
        }
        return bitmap;
    }

    /**
     * Writes width into size[0] and height into size[1], so size needs at least two slots. A
     * missing file leaves the array untouched; undecodable data makes BitmapFactory report -1 for
     * both.
     */
    public static void readBounds(File file, int[] size) {
        FileInputStream inputStream = null;
        try {
            Options options = new Options();
            options.inJustDecodeBounds = true;
            inputStream = new FileInputStream(file);
            BitmapFactory.decodeStream(inputStream, null, options);
            size[0] = options.outWidth;
            size[1] = options.outHeight;
        } catch (FileNotFoundException exception) {
            return;
        } finally {
            StreamUtil.closeStream(inputStream);
        }
    }

    /**
     * Keeps each pixel's alpha and replaces its RGB with the given colour in a new ARGB_8888
     * bitmap of the same size; e.g. pixel 0x80123456 with colour 0xFFFF0000 becomes 0x80FF0000.
     */
    public static Bitmap applyColor(Bitmap bitmap, int color) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        // Dropping the alpha byte of color stops it from overriding the source alpha.
        color = color & 0xFFFFFF;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int pixel = bitmap.getPixel(x, y);
                int alpha = pixel & 0xFF000000;
                pixel = alpha | color;
                result.setPixel(x, y, pixel);
            }
        }
        return result;
    }

    /**
     * Doubles the sample size while both halved sides, divided by it, stay above the request:
     * 2000x1000 with 300x300 checks 1000 and 500 (go to 2), then 500 and 250 (stop), returning 2.
     */
    private static int computeSampleSize(Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static Bitmap decodeScaledResource(Resources resources, int resId, int width, int height) {
        Options options = new Options();
        // inScaled false decodes at the stored pixel size instead of scaling for screen density,
        // so the bounds fed to computeSampleSize are real pixels.
        options.inScaled = false;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        options.inSampleSize = computeSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, options);
        int decodedWidth = bitmap.getWidth();
        int decodedHeight = bitmap.getHeight();
        // Scales down only when the decoded image exceeds the target on both sides, keeping aspect
        // ratio by using the larger of the two ratios: 1000x500 into 300x300 uses 0.6 and gives
        // 600x300. A square image becomes the smaller target side squared.
        if (width < decodedWidth && height < decodedHeight) {
            Bitmap result;
            if (decodedWidth == decodedHeight) {
                width = Math.min(width, height);
                height = width;
            } else {
                float scaleWidth = ((float) width) / ((float) decodedWidth);
                float scaleHeight = ((float) height) / ((float) decodedHeight);
                if (Float.compare(scaleWidth, scaleHeight) > 0) {
                    height = ((int) (scaleWidth * ((float) decodedHeight)));
                } else {
                    width = ((int) (scaleHeight * ((float) decodedWidth)));
                }
            }
            result = Bitmap.createScaledBitmap(bitmap, width, height, true);
            // createScaledBitmap can return the same object when the size is unchanged, and
            // recycling it would break the returned bitmap.
            if (result != bitmap) {
                bitmap.recycle();
            }
            bitmap = result;
        }
        // Density 0 marks the bitmap as having no density, so drawing it does not rescale it
        // again.
        bitmap.setDensity(0);
        return bitmap;
    }
}
