/*
 * Turns theme INI settings into Android rendering objects: typed values such as ints, strings,
 * alignments, typefaces, rectangles and colors, and drawables built from bitmaps under the theme
 * folder. Most readers take a config, a section, a key and a default, and the fallback variants
 * use currentConfig when the config passed is null. Drawables go through DrawableCache twice, once
 * as drawables keyed by the config value and once as bitmaps keyed by file name, and are decoded
 * from the app assets under themeDir only on a miss. Config strings carrying insets are turned
 * into nine-patch chunks by encodeNinePatchChunk, and per-state sections become
 * StateListDrawables. A shared tokenizer and static scratch arrays hold parse state between steps,
 * so each parse must finish before another starts, and setThemeDir must run before any drawable
 * can load.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Log;

import com.sohu.util.StreamUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ThemeUtils {
	/**
	 * Shared all-zero rect, used as nine-patch padding and copied as the starting rect in
	 * readRectScaled; changing it would change every later copy.
	 */
	public static final Rect EMPTY_RECT = new Rect(0, 0, 0, 0);
	/**
	 * Copied into a fresh RectF by readRectF when a rect value is present.
	 */
	public static final Rect ZERO_RECT = new Rect(0, 0, 0, 0);
	/**
	 * Created on first use by obtainDecodeOptions and reused after that.
	 */
	private static BitmapFactory.Options decodeOptions = null;
	/**
	 * Prefix joined directly to file names with no separator added; used as an asset folder for
	 * bitmaps and as a file-system path for typefaces and loadScaledDrawable. While it is null,
	 * loadThemeDrawable and loadCachedDrawable return null.
	 */
	private static String themeDir = null;
	/**
	 * Supplies the per-state image keys in readStateDrawableFromBase.
	 */
	private static IniConfig fallbackConfig = null;
	/**
	 * Used in place of a null config by the fallback readers and readColorDrawable, and as the
	 * main source in readStateDrawableFromOverride and readBackgroundInfo.
	 */
	private static IniConfig currentConfig = null;
	private static IniConfig overrideConfig = null;
	private static IniConfig defaultConfig = null;
	public static int[] referenceDensity = new int[] { 320 };
	/**
	 * One tokenizer reused by every parser through reset, so a caller must read all of its tokens
	 * before calling anything else that resets it.
	 */
	private static final DelimitedTokenizer valueSplitter = new DelimitedTokenizer();
	/**
	 * Scratch holders for a two-div patch; encodeNinePatchChunk copies their values into a new
	 * byte array, so reuse after it returns does not alter earlier chunks.
	 */
	private static final int[] xDivs = new int[2];
	private static final int[] yDivs = new int[2];
	/**
	 * Hold four x divs and four y divs for the nine-token patch format.
	 */
	private static final int[] padding = new int[4];
	private static final int[] paddingAlt = new int[4];
	/**
	 * Nine color entries, one per region of a patch cut by two x divs and two y divs: 3 columns by
	 * 3 rows.
	 */
	private static final int[] colors3x3 = new int[] { 1, 1, 1, 1, 1, 1, 1, 1,
			1 };
	/**
	 * Twenty-five color entries, one per region when each axis has four divs: 5 columns by 5 rows.
	 */
	private static final int[] colors5x5 = new int[] { 1, 1, 1, 1, 1, 1, 1, 1,
			1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };

	/**
	 * Builds the options with a temporary decode buffer on the first call only, then on every call
	 * clears inDensity and inScaled so bitmaps decode at their stored pixel size; the same object
	 * is returned each time and the flag is not read.
	 */
	private static final BitmapFactory.Options obtainDecodeOptions(boolean paramBoolean)
	{
		if (decodeOptions == null)
		{
			BitmapFactory.Options localOptions = new BitmapFactory.Options();
			localOptions.inTempStorage = new byte['䀀'];
			decodeOptions = localOptions;
		}
		decodeOptions.inDensity = 0;
		decodeOptions.inScaled = false;
		return decodeOptions;
	}

	/**
	 * 读取INI文件的配置
	 * 
	 * @param paramString1
	 *            INI配置文件路径
	 */
	public static IniConfig loadConfig(String paramString1, String paramString2) {
		InputStream localInputStream = null;
		// The path is relative to the assets root and the second argument goes to IniLoader
		// unchanged. On IOException the trace is printed and null returned; the finally block
		// closes the stream even after the return in the try, so IniLoader must read all it needs
		// before it returns.
		try {
			localInputStream = AppContextHolder.getContext().getAssets()
					.open(paramString1);
			IniConfig localIniConfig2 = IniLoader.open(localInputStream,
					paramString2);
			return localIniConfig2;
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
		} finally
		{
			StreamUtil.closeStream(localInputStream);
		}
		return null;
	}

	/**
	 * 从assets中读取Bitmap
	 * 
	 * @param paramString1
	 *            文件夹路径
	 * @param paramString2
	 *            文件名称
	 * @return Bitmap
	 */
	private static Bitmap decodeBitmapFromAssets(String paramString1,
			String paramString2) {
		// The folder and name are joined directly, so the folder must end with a separator. An
		// IOException is printed and any other exception is ignored; both leave the result null.
		Bitmap localBitmap = null;
		InputStream localInputStream = null;
		try {
			localInputStream = AppContext.getContext().getAssets()
					.open(paramString1 + paramString2);
			if (localInputStream != null)
				localBitmap = BitmapFactory.decodeStream(localInputStream);
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
		} catch (Exception localException) {
		} finally {
			if (localInputStream != null) {
				StreamUtil.closeStream(localInputStream);
			}
		}
		return localBitmap;
	}

	public static final int readInt(IniConfig paramIniConfig,
			String paramString1, String paramString2, int paramInt) {
		// intValue keeps only the low 32 bits of the long; a missing key returns the default.
		Long localLong = paramIniConfig.getLong(paramString1, paramString2);
		if (localLong != null)
			paramInt = localLong.intValue();
		return paramInt;
	}

	public static final int readIntWithDefault(IniConfig paramIniConfig,
			String paramString1, String paramString2, int paramInt) {
		// Reads the value the same way as readInt.
		Long localLong = paramIniConfig.getLong(paramString1, paramString2);
		if (localLong != null)
			paramInt = localLong.intValue();
		return paramInt;
	}

	public static final String readString(IniConfig paramIniConfig,
			String paramString1, String paramString2, String paramString3) {
		String str = paramIniConfig.getString(paramString1, paramString2);
		// An empty string counts as missing, so the default is returned for both null and "".
		if ((str == null) || (str.length() == 0))
			str = paramString3;
		return str;
	}

	public static final String readStringWithFallback(IniConfig paramIniConfig,
			String paramString1, String paramString2, String paramString3) {
		// A null config is replaced by currentConfig, and when that is also null the default comes
		// back without any lookup.
		if (paramIniConfig == null) {
			paramIniConfig = currentConfig;
			if (paramIniConfig == null)
				return paramString3;
		}
		String str = paramIniConfig.getString(paramString1, paramString2);
		if ((str == null) || (str.length() == 0))
			str = paramString3;
		return str;
	}

	public static final CharSequence readCharSequence(
			IniConfig paramIniConfig, String paramString1, String paramString2,
			CharSequence paramCharSequence) {
		// The config must be non-null here; a null or empty value returns the given default.
		String str = paramIniConfig.getString(paramString1, paramString2);
		if ((str == null) || (str.length() == 0))
			return paramCharSequence;
		return str;
	}

	public static final boolean readBoolean(IniConfig paramIniConfig,
			String paramString1, String paramString2, boolean paramBoolean) {
		// A null config returns the default directly; unlike the fallback readers, currentConfig
		// is not tried.
		if (paramIniConfig == null)
			return paramBoolean;
		Boolean localBoolean = paramIniConfig.getBoolean(paramString1,
				paramString2);
		if (localBoolean != null)
			paramBoolean = localBoolean.booleanValue();
		return paramBoolean;
	}

	public static final int readIntWithFallback(IniConfig paramIniConfig,
			String paramString1, String paramString2, int paramInt) {
		if (paramIniConfig == null) {
			paramIniConfig = currentConfig;
			if (paramIniConfig == null)
				return paramInt;
		}
		// Reads through getInteger rather than getLong, after the same null-config fallback as
		// readStringWithFallback.
		Integer localInteger = paramIniConfig.getInteger(paramString1,
				paramString2);
		if (localInteger != null)
			paramInt = localInteger.intValue();
		return paramInt;
	}

	public static final Paint.Align readAlign(IniConfig paramIniConfig,
			String paramString1, String paramString2, Paint.Align paramAlign) {
		String str = paramIniConfig.getString(paramString1, paramString2);
		if (str == null)
			return paramAlign;
		// The match is exact and case-sensitive, so "center" or " LEFT" return the default.
		if (str.equals("CENTER"))
			return Paint.Align.CENTER;
		if (str.equals("LEFT"))
			return Paint.Align.LEFT;
		if (str.equals("RIGHT"))
			return Paint.Align.RIGHT;
		return paramAlign;
	}

	public static final Typeface readTypeface(IniConfig paramIniConfig,
			String paramString1, String paramString2, Typeface paramTypeface) {
		String str = paramIniConfig.getString(paramString1, paramString2);
		if (str == null)
			return paramTypeface;
		// A single digit selects a built-in style: 0 DEFAULT, 1 DEFAULT_BOLD, 2 italic and 3 bold
		// italic through the Typeface style constants; digits 4 to 9 return the default.
		boolean bool = str.length() == 1;
		Typeface localTypeface = null;
		if (bool) {
			localTypeface = paramTypeface;
			if (Character.isDigit(str.codePointAt(0))) {
				switch (Integer.parseInt(str)) {
				default:
					localTypeface = paramTypeface;
					return localTypeface;
				case 0:
					localTypeface = Typeface.DEFAULT;
					return localTypeface;
				case 1:
					localTypeface = Typeface.DEFAULT_BOLD;
					return localTypeface;
				case 2:
					localTypeface = Typeface.defaultFromStyle(2);
					return localTypeface;
				// Case 3 leaves the switch empty-handed and reaches the defaultFromStyle(3) call
				// below it.
				case 3:
				}
				localTypeface = Typeface.defaultFromStyle(3);
				return localTypeface;
			}
		}
		// Longer values, and a single non-digit character, are taken as a font file name under
		// themeDir; a missing file or a failed createFromFile returns the default.
		if (fileExists(themeDir + str))
			try {
				localTypeface = Typeface.createFromFile(themeDir + str);
				return localTypeface;
			} catch (Exception localException) {
				localTypeface = paramTypeface;
				return localTypeface;
			}
		return paramTypeface;
	}

	public static final float readFloat(IniConfig paramIniConfig,
			String paramString1, String paramString2, float paramFloat) {
		Float localFloat = paramIniConfig.getFloat(paramString1, paramString2);
		if (localFloat != null)
			paramFloat = localFloat.floatValue();
		return paramFloat;
	}

	public static final int readScaledInt(IniConfig paramIniConfig,
			String paramString1, String paramString2, int paramInt1,
			int paramInt2) {
		// The config value is a multiplier of paramInt1, for example 0.5 times 320 rounds to 160;
		// a missing key returns paramInt2 unscaled.
		Double localDouble = paramIniConfig.getDouble(paramString1, paramString2);
		int i = paramInt2;
		if (localDouble != null) {
			double d2 = localDouble.doubleValue();
			double d1 = paramInt1;
			Double.isNaN(d1);
			i = (int) Math.round(d2 * d1);
		}
		return i;
	}

	public static final int readScaledIntDouble(IniConfig paramIniConfig,
			String paramString1, String paramString2, int paramInt,
			double paramDouble) {
		// The config value, or paramDouble when missing, multiplies paramInt; a missing key with
		// default 0.25 and size 200 gives 50.
		Double localDouble = paramIniConfig.getDouble(paramString1, paramString2);
		double d1 = paramInt;
		double d2 = paramDouble;
		if (localDouble != null)
			d2 = localDouble.doubleValue();
		Double.isNaN(d1);
		return (int) Math.round(d1 * d2);
	}

	private static final double parseNonNegativeDouble(String paramString) {
		// Unparseable text gives 0, and so does null, whose exception falls to the generic catch;
		// negative values clamp to 0, so "-3" gives 0.
		double d = 0.0D;
		try {

			double d1 = Double.parseDouble(paramString);
			d = d1;
		} catch (NumberFormatException localNumberFormatException) {
		} catch (Exception localException) {
		}
		double d1 = d;
		if (d < 0.0D)
			d1 = 0.0D;
		return d1;
	}

	private static final float parseNonNegativeFloat(String paramString) {
		// Same rules as parseNonNegativeDouble: bad or negative input becomes 0.
		float f = 0.0F;
		try {
			f = Float.parseFloat(paramString);
		} catch (NumberFormatException localNumberFormatException) {
		} catch (Exception localException) {
		}
		if (f < 0.0D)
			return 0.0F;
		return f;
	}

	public static final Rect readRect(IniConfig paramIniConfig,
			String paramString1, String paramString2, int paramInt,
			Rect paramRect) {
		// Passes one size for both axes, so fractional values scale x and y alike.
		return readRectScaled(paramIniConfig, paramString1, paramString2, paramInt,
				paramInt, paramRect);
	}

	public static final Rect readRectScaled(IniConfig paramIniConfig,
			String paramString1, String paramString2, int paramInt1,
			int paramInt2, Rect paramRect) {
		// Reads through the fallback reader, so a null config means currentConfig.
		String str = readStringWithFallback(paramIniConfig, paramString1,
				paramString2, null);
		Rect localRect = paramRect;
		// A missing value returns the caller's rect as given, which may be null.
		if (str != null) {
			DelimitedTokenizer localDelimitedTokenizer = valueSplitter.reset(
					str, 44);
			// A value that is present but does not split into exactly four tokens yields an empty
			// rect, not the caller's default.
			localRect = new Rect(EMPTY_RECT);
			if (localDelimitedTokenizer.countTokens() == 4) {
				double d2 = parseNonNegativeDouble(localDelimitedTokenizer
						.nextToken());
				double d3 = parseNonNegativeDouble(localDelimitedTokenizer
						.nextToken());
				double d4 = parseNonNegativeDouble(localDelimitedTokenizer
						.nextToken());
				double d5 = parseNonNegativeDouble(localDelimitedTokenizer
						.nextToken());
				// values above 1 are absolute pixels, otherwise fractions of the given size
				if ((d2 > 1.0D) || (d3 > 1.0D) || (d4 > 1.0D) || (d5 > 1.0D)) {
					// One value above 1 switches all four to pixels: "5,0.5,10,20" gives left 5,
					// top 1 (0.5 rounds up), right 10, bottom 20.
					localRect.left = ((int) Math.round(d2));
					localRect.top = ((int) Math.round(d3));
					localRect.right = ((int) Math.round(d4));
					localRect.bottom = ((int) Math.round(d5));
				} else {
					// Fractions scale by width for x and height for y: "0.1,0.2,0.9,0.8" with 100
					// by 50 gives 10, 10, 90, 40.
					double d1 = paramInt1;
					Double.isNaN(d1);
					localRect.left = ((int) Math.round(d2 * d1));
					d1 = paramInt2;
					Double.isNaN(d1);
					localRect.top = ((int) Math.round(d3 * d1));
					d1 = paramInt1;
					Double.isNaN(d1);
					localRect.right = ((int) Math.round(d4 * d1));
					d1 = paramInt2;
					Double.isNaN(d1);
					localRect.bottom = ((int) Math.round(d5 * d1));
				}
			}
		}
		return localRect;
	}

	public static final RectF readRectF(IniConfig paramIniConfig,
			String paramString1, String paramString2, RectF paramRectF) {
		// Values are taken as they are, with no fraction scaling; a missing value returns the
		// default, and a token count other than four gives a zero RectF.
		String str = readStringWithFallback(paramIniConfig, paramString1,
				paramString2, null);
		RectF localRectF = paramRectF;
		if (str != null) {
			DelimitedTokenizer localDelimitedTokenizer = valueSplitter.reset(
					str, 44);
			localRectF = new RectF(ZERO_RECT);
			if (localDelimitedTokenizer.countTokens() == 4) {
				localRectF.left = parseNonNegativeFloat(localDelimitedTokenizer
						.nextToken());
				localRectF.top = parseNonNegativeFloat(localDelimitedTokenizer
						.nextToken());
				localRectF.right = parseNonNegativeFloat(localDelimitedTokenizer
						.nextToken());
				localRectF.bottom = parseNonNegativeFloat(localDelimitedTokenizer
						.nextToken());
			}
		}
		return localRectF;
	}

	public static final ColorDrawable readColorDrawable(IniConfig paramIniConfig,
			String paramString1, String paramString2) {
		// Returns null when there is no config to read or the key is missing.
		if (paramIniConfig == null) {
			paramIniConfig = currentConfig;
			if (paramIniConfig == null)
				return null;
		}
		Long localLong = paramIniConfig.getLong(paramString1, paramString2);

		// intValue keeps the low 32 bits, so a stored 4294901760 becomes the ARGB color
		// 0xFFFF0000.
		return localLong != null ? new ColorDrawable(localLong.intValue())
				: null;
	}

	private static final boolean fileExists(String paramString) {
		try {
			File localFile = new File(paramString);
			// True only for an existing regular file; directories and any exception give false.
			if ((localFile.exists()) && (localFile.isFile())) {
				boolean bool = true;
				return bool;
			}
		} catch (Exception localException) {
			return false;
		}
		return false;
	}

	public static final Drawable readDrawable(IniConfig paramIniConfig,
			String paramString1, String paramString2, Drawable pDef) {
		// The value is used as a plain file name under themeDir, with no nine-patch parsing; null
		// falls back to pDef.
		Drawable localDrawable = loadThemeDrawable(
				themeDir,
				readStringWithFallback(paramIniConfig, paramString1, paramString2,
						null));
		if (localDrawable == null)
			localDrawable = pDef;
		return localDrawable;
	}

	public static final Drawable loadDrawable(IniConfig paramIniConfig,
			String paramString1, String paramString2) {
		return loadThemeDrawable(themeDir, readStringWithFallback(paramIniConfig,
				paramString1, paramString2, null));
	}

	public static final Drawable loadDrawable(String paramString) {
		// Loads a plain bitmap drawable by file name; commas in the name are not parsed.
		return loadThemeDrawable(themeDir, paramString);
	}

	public static final Drawable[] readDrawableArray(IniConfig paramIniConfig,
			String paramString1, String paramString2, Drawable[] pDef) {
		// A missing or empty value returns pDef; otherwise each listed file is loaded.
		Drawable[] localArrayOfDrawable = parseDrawableArray(readStringWithFallback(
				paramIniConfig, paramString1, paramString2, null));
		if (localArrayOfDrawable == null)
			localArrayOfDrawable = pDef;
		return localArrayOfDrawable;
	}

	public static final Drawable[] parseDrawableArray( String paramString)
	{
		// Null or empty input gives null rather than an empty array.
		if (TextUtils.isEmpty(paramString))
		return null;
		DelimitedTokenizer localDelimitedTokenizer = valueSplitter.reset(paramString, ',');
		// The array length equals the token count, and a file that fails to load leaves a null
		// slot, so "a.png,b.png" always gives two elements.
		Drawable[] arrayOfDrawable = new Drawable[localDelimitedTokenizer.countTokens()];
		int i = 0;
		while (localDelimitedTokenizer.hasMoreTokens())
		{
		// This loop relies on loadDrawable never resetting valueSplitter, which holds true because
		// loadThemeDrawable does no tokenizing.
		arrayOfDrawable[i] = loadDrawable(localDelimitedTokenizer.nextToken());
		i++;
		}
		return arrayOfDrawable;
	}
	public static final BitmapDrawable getCachedBitmapDrawable(String paramString,
			int paramInt1, int paramInt2) {
		BitmapDrawable localBitmapDrawable = null;
		// Any drawable already cached under this key must be a BitmapDrawable or the cast fails.
		// On a miss the bitmap comes from getOrCreateBitmap, so a bitmap cached under the same key
		// is reused at its own size.
		if (paramString != null) {
			Drawable localDrawable = DrawableCache.getInstance()
					.getDrawable(paramString);
			localBitmapDrawable = (BitmapDrawable) localDrawable;
			if (localDrawable == null) {
				localDrawable = new BitmapDrawable(AppContext.getContext()
						.getResources(), getOrCreateBitmap(paramString,
						paramInt1, paramInt2));
				DrawableCache.getInstance().putDrawable(paramString,
						localDrawable);
				localBitmapDrawable = (BitmapDrawable) localDrawable;
			}
		}
		return localBitmapDrawable;
	}

	public static final Drawable loadThemeDrawable(String paramString1,
			String paramString2) {
		Drawable localDrawable = null;
		// Both folder and name are required. The cache key is the name alone, so the same name
		// under two folders shares one entry.
		if ((paramString2 != null) && (paramString1 != null)) {
			localDrawable = DrawableCache.getInstance().getDrawable(paramString2);
			if (localDrawable == null) {
				// A failed decode returns null and is not cached, so the next call tries the asset
				// again.
				Bitmap localBitmap = loadBitmap(paramString1, paramString2, false);
				if (localBitmap != null) {
					localDrawable = new BitmapDrawable(AppContext.getContext()
							.getResources(), localBitmap);
				}
				if (localDrawable  != null) {
					DrawableCache.getInstance().putDrawable(paramString2,
							localDrawable);
				}
			}
		}
		return localDrawable;
	}

	private static final Drawable buildDrawable(byte[] paramArrayOfByte,
			Rect paramRect, Bitmap paramBitmap, String paramString,
			boolean paramBoolean) {
		// A valid chunk gives a NinePatchDrawable with the given padding and source name;
		// otherwise the bitmap is wrapped plainly, and a null bitmap gives null.
		if (paramBitmap != null) {
			if ((paramArrayOfByte != null)
					&& NinePatch.isNinePatchChunk(paramArrayOfByte))
				return new NinePatchDrawable(AppContext.getContext().getResources(),
						paramBitmap, paramArrayOfByte, paramRect, paramString);
			return new BitmapDrawable(AppContext.getContext().getResources(),
					paramBitmap);
		}
		return null;
	}

	public static final Drawable readDrawableWithFlag(
			IniConfig paramIniConfig, String paramString1, String paramString2,
			boolean paramBoolean) {
		// The value may carry inset tokens, which loadCachedDrawable parses into a nine-patch.
		return loadDrawableWithFlag(readStringWithFallback(paramIniConfig,
				paramString1, paramString2, null), paramBoolean);
	}

	public static final Drawable readDrawableByName(
			IniConfig paramIniConfig, String paramString1, String paramString2) {
		// Same as readDrawableWithFlag with the flag set to true.
		return resolveDrawable(readStringWithFallback(paramIniConfig,
				paramString1, paramString2, null));
	}

	public static final Drawable loadDrawableWithFlag(
			String paramString, boolean paramBoolean) {
		return loadCachedDrawable(paramString, themeDir, paramBoolean);
	}

	public static final Drawable resolveDrawable(String paramString) {
		return resolveDrawable(paramString, themeDir);
	}

	private static final Drawable resolveDrawable(String paramString1,
			String paramString2) {
		return loadCachedDrawable(paramString1, paramString2, true);
	}

	private static final Drawable loadCachedDrawable(String key,
			String base, boolean useLoader) {
		Drawable bitmap = null;
		// The key is the whole config string, inset tokens included, so one image with different
		// insets is cached separately. The flag goes unchanged to the cache's conditional get and
		// put, and a null result is not stored.
		if ((key != null) && (base != null)) {
			bitmap = DrawableCache.getInstance().getDrawableIf(key, useLoader);
			if (bitmap == null) {
				bitmap = parseNinePatchDrawable(base, key, useLoader);
				if (bitmap != null)
					DrawableCache.getInstance().putDrawableIf(key, bitmap,
							useLoader);
			}
		}
		return bitmap;
	}

	public static final Drawable createPatchDrawable( String paramString, Bitmap paramBitmap, int[] paramArrayOfInt1, int[] paramArrayOfInt2)
	{
		Drawable localDrawable = null;
		// A null bitmap gives null; otherwise the div arrays must hold exactly two values each.
		if (paramBitmap != null)
		{
			localDrawable = buildPatchDrawable(paramString, paramBitmap, paramArrayOfInt1, paramArrayOfInt2);
		}
		return localDrawable;
	}
	public static void clearCache() {
		DrawableCache.getInstance().clearCache();
	}

	public static final Drawable readDrawableWithDefault(IniConfig paramIniConfig,
			String paramString, Drawable paramDrawable) {
		// Reads the BG_IMAGES state list for the section and returns the default when none is
		// built.
		Drawable localDrawable = readBgImage(paramIniConfig, paramString);
		if (localDrawable == null)
			return paramDrawable;
		return localDrawable;
	}

	public static final Drawable readBgImage(IniConfig paramIniConfig,
			String paramString) {
		return readStateDrawable(paramIniConfig, paramString, "BG_IMAGES");
	}

	public static final Drawable readBgImageWithFlag(
			IniConfig paramIniConfig, String paramString,
			boolean paramBoolean) {
		return readStateDrawableFromBase(paramIniConfig, paramString,
				"BG_IMAGES", paramBoolean);
	}

	public static final Drawable readStateDrawable(IniConfig paramIniConfig,
			String paramString1, String paramString2) {
		return readStateDrawableFromBase(paramIniConfig, paramString1,
				paramString2, true);
	}

	public static final Drawable readStateDrawableFromOverride(
			IniConfig paramIniConfig, String paramString1, String paramString2,
			boolean paramBoolean) {
		// With no currentConfig the method returns null, even if the given config holds the value.
		IniConfig localIniConfig = currentConfig;
		if (localIniConfig == null)
			return null;
		// The value names a section whose keys hold one image per view state; currentConfig is
		// checked before the given config.
		String str1 = readStringWithFallback(localIniConfig, paramString1,
				paramString2, null);
		if (str1 == null)
			str1 = readStringWithFallback(paramIniConfig, paramString1,
					paramString2, null);
		if (str1 == null)
			return null;
		// A cached entry under this section name must be a StateListDrawable or the cast fails.
		StateListDrawable localStateListDrawable = (StateListDrawable) DrawableCache
				.getInstance().getDrawableIf(str1, paramBoolean);
		if (localStateListDrawable != null)
			return localStateListDrawable;

		Drawable localDrawable1 = readDrawableWithFlag(localIniConfig, str1,
				"PRESSED_OFF", paramBoolean);
		Drawable localDrawable2 = readDrawableWithFlag(localIniConfig, str1,
				"PRESSED_ON", paramBoolean);
		Drawable localDrawable3 = readDrawableWithFlag(localIniConfig, str1,
				"NORMAL_OFF", paramBoolean);
		Drawable localDrawable4 = readDrawableWithFlag(localIniConfig, str1,
				"NORMAL_ON", paramBoolean);
		Drawable localDrawable5 = readDrawableWithFlag(localIniConfig, str1,
				"SELECTED", paramBoolean);
		Drawable localDrawable6 = readDrawableWithFlag(localIniConfig, str1,
				"SELECTED_PRESSED", paramBoolean);
		Drawable localDrawable7 = readDrawableWithFlag(localIniConfig, str1,
				"PRESSED", paramBoolean);
		Drawable localDrawable8 = readDrawableWithFlag(localIniConfig, str1,
				"FOCUSED", paramBoolean);
		Drawable localDrawable9 = readDrawableWithFlag(localIniConfig, str1,
				"NORMAL", paramBoolean);
		Drawable localDrawable10 = readDrawableWithFlag(localIniConfig, str1,
				"DISABLED", paramBoolean);
		// A list is built only if one of the eight non-selection states has an image; SELECTED or
		// SELECTED_PRESSED alone give null.
		if ((localDrawable1 != null) || (localDrawable2 != null)
				|| (localDrawable3 != null) || (localDrawable4 != null)
				|| (localDrawable7 != null) || (localDrawable9 != null)
				|| (localDrawable8 != null) || (localDrawable10 != null)) {
			// StateListDrawable uses the first added entry whose state set matches the view's
			// state, so reordering these calls changes which image wins.
			localStateListDrawable = new StateListDrawable();
			localStateListDrawable.addState(ViewStateSets.pressedCheckableChecked,
					localDrawable2);
			localStateListDrawable.addState(ViewStateSets.checkableChecked,
					localDrawable4);
			localStateListDrawable.addState(ViewStateSets.pressedCheckable,
					localDrawable1);
			localStateListDrawable.addState(ViewStateSets.checkable,
					localDrawable3);
			localStateListDrawable.addState(ViewStateSets.selectedPressed,
					localDrawable6);
			localStateListDrawable.addState(ViewStateSets.selected,
					localDrawable5);
			localStateListDrawable.addState(ViewStateSets.pressed,
					localDrawable7);
			localStateListDrawable.addState(ViewStateSets.focused,
					localDrawable8);
			localStateListDrawable.addState(ViewStateSets.enabled,
					localDrawable9);
			localStateListDrawable.addState(ViewStateSets.empty,
					localDrawable10);
			// Cached under the section name, so later calls with the same value return this list
			// without re-reading the images.
			DrawableCache.getInstance().putDrawableIf(str1,
					localStateListDrawable, paramBoolean);
			return localStateListDrawable;
		}
		return null;
	}

	public static final Drawable readStateDrawableFromGiven(
			IniConfig paramIniConfig, String paramString1, String paramString2,
			boolean paramBoolean) {
		// The section name and all state images come from the given config; null returns null with
		// no currentConfig fallback.
		if (paramIniConfig == null)
			return null;
		String str = readStringWithFallback(paramIniConfig, paramString1,
				paramString2, null);
		if (str == null)
			return null;
		// A cache hit must be a StateListDrawable; the cache is keyed by the section name and
		// shared with the other two state readers.
		StateListDrawable localStateListDrawable = (StateListDrawable) DrawableCache
				.getInstance().getDrawableIf(str, paramBoolean);
		if (localStateListDrawable != null)
			return localStateListDrawable;
		Drawable localDrawable1 = readDrawableWithFlag(paramIniConfig, str,
				"PRESSED_OFF", paramBoolean);
		Drawable localDrawable2 = readDrawableWithFlag(paramIniConfig, str,
				"PRESSED_ON", paramBoolean);
		Drawable localDrawable3 = readDrawableWithFlag(paramIniConfig, str,
				"NORMAL_OFF", paramBoolean);
		Drawable localDrawable4 = readDrawableWithFlag(paramIniConfig, str,
				"NORMAL_ON", paramBoolean);
		Drawable localDrawable5 = readDrawableWithFlag(paramIniConfig, str,
				"SELECTED", paramBoolean);
		Drawable localDrawable6 = readDrawableWithFlag(paramIniConfig, str,
				"SELECTED_PRESSED", paramBoolean);
		Drawable localDrawable7 = readDrawableWithFlag(paramIniConfig, str,
				"PRESSED", paramBoolean);
		Drawable localDrawable8 = readDrawableWithFlag(paramIniConfig, str,
				"FOCUSED", paramBoolean);
		Drawable localDrawable9 = readDrawableWithFlag(paramIniConfig, str,
				"NORMAL", paramBoolean);
		Drawable localDrawable10 = readDrawableWithFlag(paramIniConfig, str,
				"DISABLED", paramBoolean);
		// Same rule as the other state readers: only the eight non-selection states can cause a
		// list to be built.
		if ((localDrawable1 != null) || (localDrawable2 != null)
				|| (localDrawable3 != null) || (localDrawable4 != null)
				|| (localDrawable7 != null) || (localDrawable9 != null)
				|| (localDrawable8 != null) || (localDrawable10 != null)) {
			localStateListDrawable = new StateListDrawable();
			localStateListDrawable.addState(ViewStateSets.pressedCheckableChecked,
					localDrawable2);
			localStateListDrawable.addState(ViewStateSets.checkableChecked,
					localDrawable4);
			localStateListDrawable.addState(ViewStateSets.pressedCheckable,
					localDrawable1);
			localStateListDrawable.addState(ViewStateSets.checkable,
					localDrawable3);
			localStateListDrawable.addState(ViewStateSets.selectedPressed,
					localDrawable6);
			localStateListDrawable.addState(ViewStateSets.selected,
					localDrawable5);
			localStateListDrawable.addState(ViewStateSets.pressed,
					localDrawable7);
			localStateListDrawable.addState(ViewStateSets.focused,
					localDrawable8);
			localStateListDrawable.addState(ViewStateSets.enabled,
					localDrawable9);
			localStateListDrawable.addState(ViewStateSets.empty,
					localDrawable10);
			DrawableCache.getInstance().putDrawableIf(str,
					localStateListDrawable, paramBoolean);
			return localStateListDrawable;
		}
		return null;
	}

	public static final Drawable readStateDrawableFromBase(
			IniConfig paramIniConfig, String paramString1, String paramString2,
			boolean paramBoolean) {
		// The section name comes from the given config, or from currentConfig when it is null.
		String str1 = readStringWithFallback(paramIniConfig, paramString1, paramString2, null);
		if (str1 == null)
			return null;
		StateListDrawable localStateListDrawable = (StateListDrawable) DrawableCache
				.getInstance().getDrawableIf(str1, paramBoolean);
		if (localStateListDrawable != null)
			return localStateListDrawable;

		// Per-state images are read from fallbackConfig; when that is null, readStringWithFallback
		// inside readDrawableWithFlag reads them from currentConfig.
		IniConfig localIniConfig = fallbackConfig;
		Drawable localDrawable1 = readDrawableWithFlag(localIniConfig, str1,
				"PRESSED_OFF", paramBoolean);
		Drawable localDrawable2 = readDrawableWithFlag(localIniConfig, str1,
				"PRESSED_ON", paramBoolean);
		Drawable localDrawable3 = readDrawableWithFlag(localIniConfig, str1,
				"NORMAL_OFF", paramBoolean);
		Drawable localDrawable4 = readDrawableWithFlag(localIniConfig, str1,
				"NORMAL_ON", paramBoolean);
		Drawable localDrawable5 = readDrawableWithFlag(localIniConfig, str1,
				"SELECTED", paramBoolean);
		Drawable localDrawable6 = readDrawableWithFlag(localIniConfig, str1,
				"SELECTED_PRESSED", paramBoolean);
		Drawable localDrawable7 = readDrawableWithFlag(localIniConfig, str1,
				"PRESSED", paramBoolean);
		Drawable localDrawable8 = readDrawableWithFlag(localIniConfig, str1,
				"FOCUSED", paramBoolean);
		Drawable localDrawable9 = readDrawableWithFlag(localIniConfig, str1,
				"NORMAL", paramBoolean);
		Drawable localDrawable10 = readDrawableWithFlag(localIniConfig, str1,
				"DISABLED", paramBoolean);
		// Entries are added in the same order as the other state readers, so a view state resolves
		// to the same image whichever reader built the list.
		if ((localDrawable1 != null) || (localDrawable2 != null)
				|| (localDrawable3 != null) || (localDrawable4 != null)
				|| (localDrawable7 != null) || (localDrawable9 != null)
				|| (localDrawable8 != null) || (localDrawable10 != null)) {
			localStateListDrawable = new StateListDrawable();
			localStateListDrawable.addState(ViewStateSets.pressedCheckableChecked,
					localDrawable2);
			localStateListDrawable.addState(ViewStateSets.checkableChecked,
					localDrawable4);
			localStateListDrawable.addState(ViewStateSets.pressedCheckable,
					localDrawable1);
			localStateListDrawable.addState(ViewStateSets.checkable,
					localDrawable3);
			localStateListDrawable.addState(ViewStateSets.selectedPressed,
					localDrawable6);
			localStateListDrawable.addState(ViewStateSets.selected,
					localDrawable5);
			localStateListDrawable.addState(ViewStateSets.pressed,
					localDrawable7);
			localStateListDrawable.addState(ViewStateSets.focused,
					localDrawable8);
			localStateListDrawable.addState(ViewStateSets.enabled,
					localDrawable9);
			localStateListDrawable.addState(ViewStateSets.empty,
					localDrawable10);
			DrawableCache.getInstance().putDrawableIf(str1,
					localStateListDrawable, paramBoolean);
			return localStateListDrawable;
		}
		return null;
	}

	private static final Bitmap getOrCreateBitmap(String paramString,
			int paramInt1, int paramInt2) {
		// A cached bitmap under this key is returned at its own size; the requested width and
		// height apply only when a new blank ARGB_8888 bitmap is created.
		Bitmap localBitmap = DrawableCache.getInstance().getBitmap(paramString);
		if (localBitmap == null) {
			localBitmap = Bitmap.createBitmap(paramInt1, paramInt2,
					Bitmap.Config.ARGB_8888);
			DrawableCache.getInstance().putBitmap(paramString, localBitmap);
		}
		return localBitmap;
	}

	private static final Bitmap loadBitmap(String path,
			String paramString2, boolean paramBoolean) {
		// The bitmap cache is keyed by file name only; a failed decode is not stored.
		Bitmap localBitmap = DrawableCache.getInstance().getBitmap(
				paramString2);
		if (localBitmap == null) {
			obtainDecodeOptions(paramBoolean);
			localBitmap = decodeBitmapFromAssets(path, paramString2);
			if (localBitmap != null)
				DrawableCache.getInstance().putBitmap(paramString2,
						localBitmap);
		}
		return localBitmap;
	}

	private static final Drawable buildPatchDrawable(String paramString,
			Bitmap paramBitmap, int[] paramArrayOfInt1, int[] paramArrayOfInt2) {
		// Requires exactly two x divs and two y divs; the result uses no padding, and the name
		// becomes the drawable's source name.
		if ((paramBitmap == null) || (paramArrayOfInt1 == null)
				|| (paramArrayOfInt2 == null)
				|| (paramArrayOfInt1.length != 2)
				|| (paramArrayOfInt2.length != 2))
			return null;
		xDivs[0] = paramArrayOfInt1[0];
		xDivs[1] = paramArrayOfInt1[1];
		yDivs[0] = paramArrayOfInt2[0];
		yDivs[1] = paramArrayOfInt2[1];
		byte[] chunk = encodeNinePatchChunk(xDivs, yDivs, colors3x3);
		return buildDrawable(chunk, EMPTY_RECT, paramBitmap,
				paramString, false);
	}

	private static final Drawable parseNinePatchDrawable(
			String paramString1, String paramString2, boolean paramBoolean) {
		// The first token is the file name; the token count selects the format for the rest.
		DelimitedTokenizer localDelimitedTokenizer = valueSplitter.reset(paramString2, ',');
		int i = localDelimitedTokenizer.countTokens();
		String str = localDelimitedTokenizer.nextToken();
		boolean bool = str.endsWith(".9.png");
		// Fewer than five tokens without a .9.png name loads a plain drawable, and two to four
		// tokens also log an error; "a.png" alone loads silently.
		if ((i < 5) && (!bool)) {
			if (i > 1) {
				Log.e("ThemeUtils",
						"Error NinePatch PNG config string - "
								+ paramString2);
			}
			return loadThemeDrawable(paramString1, str);
		}
		// Decoding happens only after the plain case is ruled out; a missing bitmap gives null
		// before any inset token is read.
		Bitmap localBitmap = loadBitmap(paramString1, str, true);
		if (localBitmap == null) {
			return null;
		}
		byte[] arrayOfByte;
		if (!bool) {
			// Nine tokens: four x divs, then four y divs, given as absolute pixels, with a 5 by 5
			// color grid.
			if (i == 9) {
				padding[0] = Integer.decode(localDelimitedTokenizer.nextToken()).intValue();
				padding[1] = Integer.decode(localDelimitedTokenizer.nextToken()).intValue();
				padding[2] = Integer.decode(localDelimitedTokenizer.nextToken()).intValue();
				padding[3] = Integer.decode(localDelimitedTokenizer.nextToken()).intValue();
				paddingAlt[0] = Integer.decode(localDelimitedTokenizer.nextToken()).intValue();
				paddingAlt[1] = Integer.decode(localDelimitedTokenizer.nextToken()).intValue();
				paddingAlt[2] = Integer.decode(localDelimitedTokenizer.nextToken()).intValue();
				paddingAlt[3] = Integer.decode(localDelimitedTokenizer.nextToken()).intValue();
				arrayOfByte = encodeNinePatchChunk(padding, paddingAlt, colors5x5);
			} else if (i == 7) {
				// Seven tokens: a flag, a left start and a right inset for x, then a flag, a top
				// start and a bottom inset for y; the insets count back from the bitmap's edges.
				int j = localBitmap.getWidth();
				int k = localBitmap.getHeight();
				int m = Integer.decode(localDelimitedTokenizer.nextToken()).intValue();
				xDivs[0] = Integer.decode(localDelimitedTokenizer.nextToken()).intValue();
				// For a bitmap 100 wide, "a.png,0,10,10,0,5,5" gives x divs 10 and 90.
				xDivs[1] = (j - Integer.decode(localDelimitedTokenizer.nextToken()).intValue());
				int i2 = Integer.decode(localDelimitedTokenizer.nextToken()).intValue();
				yDivs[0] = Integer.decode(localDelimitedTokenizer.nextToken()).intValue();
				yDivs[1] = (k - Integer.decode(localDelimitedTokenizer.nextToken()).intValue());
				// Either flag being nonzero gives null, so this format is accepted only when both
				// flags are 0.
				if ((m != 0) || (i2 != 0)) {
					return null;
				}
				arrayOfByte = encodeNinePatchChunk(xDivs, yDivs, colors3x3);
			} else {
					// Five tokens, and any count not handled above, read the next four as absolute
					// x and y divs and ignore the rest. Integer.decode also accepts hex, and a bad
					// token throws NumberFormatException to the caller.
					xDivs[0] = Integer.decode(localDelimitedTokenizer.nextToken()).intValue();
					xDivs[1] = Integer.decode(localDelimitedTokenizer.nextToken()).intValue();
					yDivs[0] = Integer.decode(localDelimitedTokenizer.nextToken()).intValue();
					yDivs[1] = Integer.decode(localDelimitedTokenizer.nextToken()).intValue();
					arrayOfByte = encodeNinePatchChunk(xDivs, yDivs, colors3x3);
			}

		} else {
			// A .9.png file uses the chunk stored in the bitmap itself; if that is not a valid
			// chunk, buildDrawable falls back to a plain bitmap drawable.
			arrayOfByte = localBitmap.getNinePatchChunk();
		}
		return buildDrawable(arrayOfByte, EMPTY_RECT, localBitmap, paramString1 + str, paramBoolean);
	}

	// builds a nine-patch chunk: 32-byte header, then x divs, y divs and colors, 4 bytes each
	private static byte[] encodeNinePatchChunk(int[] paramArrayOfInt1, int[] paramArrayOfInt2, int[] paramArrayOfInt3)
	{
		// Each count is stored in one byte of the header, so arrays must hold fewer than 128
		// entries.
		byte b1 = (byte)paramArrayOfInt1.length;
		byte b2 = (byte)paramArrayOfInt2.length;
		byte b3 = (byte)paramArrayOfInt3.length;
		// Two x divs, two y divs and nine colors need 32 + 16 + 36 = 84 bytes; four, four and
		// twenty-five need 164.
		byte[] arrayOfByte = new byte[32 + (b1 + b2) * 4 + b3 * 4];
		// The first byte is set to 1 and bytes 1 to 3 carry the counts; the rest of the header
		// stays zero.
		arrayOfByte[0] = 1;
		arrayOfByte[1] = b1;
		arrayOfByte[2] = b2;
		arrayOfByte[3] = b3;
		for (int i = 0; i < b1; i++)
		{
		// Values 0 to 255 fill the first byte of their four-byte slot; larger ones store the low
		// and next byte, so 300 becomes 44 then 1.
		if ((paramArrayOfInt1[i] >= 0) && (paramArrayOfInt1[i] < 256))
			{
				arrayOfByte[(32 + i * 4)] = ((byte)paramArrayOfInt1[i]);
			}
			else
			{
				arrayOfByte[(32 + i * 4)] = ((byte)(paramArrayOfInt1[i] % 256));
				arrayOfByte[(32 + i * 4 + 1)] = ((byte)(paramArrayOfInt1[i] / 256));
			}
		}
		for (int j = 0; j < b2; j++)
		{
			// Y divs take the slots right after the x divs, offset by b1.
			if ((paramArrayOfInt2[j] >= 0) && (paramArrayOfInt2[j] < 256))
			{
				arrayOfByte[(32 + (j + b1) * 4)] = ((byte)paramArrayOfInt2[j]);
			}
			else
			{
				arrayOfByte[(32 + (j + b1) * 4)] = ((byte)(paramArrayOfInt2[j] % 256));
				arrayOfByte[(32 + (j + b1) * 4 + 1)] = ((byte)(paramArrayOfInt2[j] / 256));
			}
		}
		// Colors follow both div runs, and only their low byte is written.
		for (int k = 0; k < b3; k++){
			arrayOfByte[(32 + (k + b1 + b2) * 4)] = ((byte)paramArrayOfInt3[k]);}
		return arrayOfByte;
	}
	public static void setThemeDir(String paramString)
	{
		// Files are joined to this value directly, so it must end with a separator.
		themeDir = paramString;
	}

	public static void setFallbackConfig(IniConfig paramIniConfig)
	{
		// Takes effect on the next state-list build in readStateDrawableFromBase; lists already
		// cached are returned unchanged.
		fallbackConfig = paramIniConfig;
	}
	public static IniConfig getCurrentConfig()
	{
		return currentConfig;
	}

	public static IniConfig getOverrideConfig()
	{
		return overrideConfig;
	}
	public static String getThemeDir()
	{
		return themeDir;
	}

	public static IniConfig getDefaultConfig()
	{
		return defaultConfig;
	}

	public static Drawable loadScaledDrawable(String drawableFilePath,  int[] paramArrayOfInt, float density, int screenWidth, int screenHeight)
	{
		Drawable localDrawable = null;
		// Expects six values: horizontal mode, left inset, right inset, vertical mode, top inset,
		// bottom inset; anything else gives null.
		if ((drawableFilePath != null) && (paramArrayOfInt != null) && (paramArrayOfInt.length == 6))
		{
		int i = paramArrayOfInt[0];
		int j = paramArrayOfInt[3];
		// Both modes 0 returns null before the file is touched.
		if ((i == 0) && (j == 0))
			return null;
		String filePath = getThemeDir() + drawableFilePath;
		// The path is themeDir plus the name on the file system, not an asset path.
		if (!new File(filePath).exists()) {
			return null;
		}
		// Vertical mode 2 scales the whole image, then applies the horizontal mode.
		if (j == 2) {
			Bitmap localBitmap2 = BitmapFactory.decodeFile(filePath);
			if (localBitmap2 == null) {
				return null;
			}
			if (density == -1.0F)
				density = (float) screenHeight / localBitmap2.getHeight();
			float scale = density;
			// If scaling would shrink either side below one pixel, scale 1 is used instead.
			if ((int)(density * localBitmap2.getWidth()) < 1)
				scale = 1.0F;
			if ((int)(density * localBitmap2.getHeight()) < 1)
				scale = 1.0F;

			Matrix localMatrix = new Matrix();
			localMatrix.postScale(scale, scale);
			// With a scale of 4, a 100 by 50 bitmap becomes 400 by 200.
			Bitmap localBitmap3 = Bitmap.createBitmap(localBitmap2, 0, 0, localBitmap2.getWidth(),
					localBitmap2.getHeight(), localMatrix, true);
			if (i == 0) {
				// Horizontal mode 0 gives a nine-patch whose x divs are the insets times density,
				// rounded: insets 10 and 10 at density 4 give 40 and 360; the y divs span the full
				// height.
				localDrawable = createPatchDrawable(null, localBitmap3, new int[] {
						(int)(0.5F + paramArrayOfInt[1] * density), (int)(0.5F + (localBitmap2
								.getWidth() - paramArrayOfInt[2])
								* density) }, new int[] { 0,
						localBitmap3.getHeight() });

			} else if (i == 1) {
				// Horizontal mode 1 passes the scaled stretch span, between the scaled insets, and
				// the screen width to BitmapUtils.stretchBitmap.
				Bitmap localBitmap4 = BitmapUtils.stretchBitmap(localBitmap3, (int)(0.5F
						+ paramArrayOfInt[1] * density), (int)(0.5F + (localBitmap2
								.getWidth() - paramArrayOfInt[2])
								* density), screenWidth, true);
				localDrawable = new BitmapDrawable(AppContext.getContext().getResources(),
						localBitmap4);

				// The scaled bitmap is recycled only when stretchBitmap returned a different
				// object, since the drawable holds the returned one.
				if (localBitmap3 != localBitmap4)
					localBitmap3.recycle();
				}
			// createBitmap may return the source itself when the scale is 1, so the original is
			// recycled only when a real scale was applied.
			if (scale != 1.0F)
				localBitmap2.recycle();


		} else if ((i == 1) || (j == 1)) {
			// Both modes 1 stretch across the width and then the height, each between its two
			// insets.
			if ((i == 1) && (j == 1)) {
				Bitmap localBitmap1 = BitmapFactory.decodeFile(filePath);
				if (localBitmap1 == null)
					return null;
				Bitmap localBitmap2 = BitmapUtils.stretchBitmap(localBitmap1, paramArrayOfInt[1],
						localBitmap1.getWidth() - paramArrayOfInt[2], screenWidth, true);
				Bitmap localBitmap3 = BitmapUtils.stretchBitmap(localBitmap2, paramArrayOfInt[4],
						localBitmap2.getHeight() - paramArrayOfInt[5], screenHeight, false);
				localDrawable = new BitmapDrawable(
						AppContext.getContext().getResources(),
						localBitmap3);
				// Intermediate bitmaps are recycled only when they are separate objects from the
				// final one.
				if (localBitmap2 != localBitmap3)
					localBitmap2.recycle();
				if (localBitmap1 != localBitmap2)
					localBitmap1.recycle();
			} else if (i == 1) {
				// Horizontal stretch only: the stretched bitmap becomes a nine-patch with x divs 0
				// and screen width, and y divs from the top and bottom insets.
				Bitmap localBitmap1 = BitmapFactory.decodeFile(filePath);
				if (localBitmap1 == null)
					return null;
				Bitmap localBitmap3 = BitmapUtils.stretchBitmap(localBitmap1, paramArrayOfInt[1],
						localBitmap1.getWidth() - paramArrayOfInt[2], screenWidth, true);
				localDrawable = createPatchDrawable(null, localBitmap3,
						new int[] { 0, screenWidth }, new int[] {
								paramArrayOfInt[4],
								localBitmap3.getHeight()
										- paramArrayOfInt[5] });
				if (localBitmap1 != localBitmap3)
					localBitmap1.recycle();
			} else if (j == 1) {
				// Vertical stretch only: y divs span 0 to screen height and x divs come from the
				// left and right insets.
				Bitmap localBitmap1 = BitmapFactory.decodeFile(filePath);
				if (localBitmap1 == null)
					return null;
				Bitmap localBitmap3 = BitmapUtils.stretchBitmap(localBitmap1, paramArrayOfInt[4],
						localBitmap1.getHeight() - paramArrayOfInt[5], screenHeight, false);
				localDrawable = createPatchDrawable(null, localBitmap3,
						new int[] { paramArrayOfInt[1],
								localBitmap3.getWidth()
										- paramArrayOfInt[2] }, new int[] {
								0, screenHeight });
				if (localBitmap1 != localBitmap3)
					localBitmap1.recycle();
			}
		}
		// Mode combinations not handled above, such as horizontal 2 with vertical 0, return null
		// here.
		return localDrawable;
		}
		else{
			return null;
		}
	}

	public static StateDrawableItem readBackgroundInfo(String paramString, boolean paramBoolean)
	{
		// Everything below reads from currentConfig; with none, the method returns null.
		IniConfig localIniConfig = getCurrentConfig();
		if (localIniConfig == null)
			return null;
		StateDrawableItem localInfo = new StateDrawableItem();
		// The platform image is resolved into the alt fields before the section's own style is
		// read.
		String str1 = localIniConfig.getString("General", "PLATFORM_BG_IMAGE");
		if ((str1 != null) && (!str1.trim().equals(""))) {
			DelimitedTokenizer localDelimitedTokenizer = valueSplitter.reset(str1, 44);
			int i = localDelimitedTokenizer.countTokens();
			localInfo.altName = localDelimitedTokenizer.nextToken();
			// Exactly seven tokens fill the six-value array; any other count leaves it null.
			// Integer.parseInt throws on a bad token.
			if (i == 7) {
				localInfo.altStates = new int[6];
				localInfo.altStates[0] = Integer.parseInt(localDelimitedTokenizer.nextToken());
				localInfo.altStates[1] = Integer.parseInt(localDelimitedTokenizer.nextToken());
				localInfo.altStates[2] = Integer.parseInt(localDelimitedTokenizer.nextToken());
				localInfo.altStates[3] = Integer.parseInt(localDelimitedTokenizer.nextToken());
				localInfo.altStates[4] = Integer.parseInt(localDelimitedTokenizer.nextToken());
				localInfo.altStates[5] = Integer.parseInt(localDelimitedTokenizer.nextToken());
			}
			// When either mode is nonzero, a mode of 1 or a vertical mode of 2 leaves the drawable
			// null, and other nonzero modes load the bare file name.
			if ((localInfo.altStates != null)
					&& ((localInfo.altStates[0] != 0) || (localInfo.altStates[3] != 0))) {
				if ((localInfo.altStates[0] != 1) && (localInfo.altStates[3] != 1)) {
					if (localInfo.altStates[3] == 2)
						localInfo.altDrawable = null;
					else
						localInfo.altDrawable = loadDrawableWithFlag(localInfo.altName, paramBoolean);
				} else {
					localInfo.altDrawable = null;
				}
			} else {
				// With no modes, or both 0, the whole string is loaded; a seven-token value then
				// takes parseNinePatchDrawable's seven-token path, whose two flag tokens are these
				// zero modes.
				localInfo.altDrawable = loadDrawableWithFlag(str1, paramBoolean);
			}
		}
		// Passing a null config makes this read currentConfig.
		localInfo.resId = readIntWithFallback(null, paramString, "BG_STYLE", 0);
		// Style 2 takes a solid color from BG_COLOR, style 1 an image from BG_IMAGE, and any other
		// style leaves the drawable null.
		if (localInfo.resId == 2) {
			localInfo.drawable = readColorDrawable(null, paramString, "BG_COLOR");
		} else if (localInfo.resId == 1) {
			String str2 = localIniConfig.getString(paramString, "BG_IMAGE");
			// the value may name a section holding the state images
			if (localIniConfig.hasSection(str2))
				str2 = localIniConfig.getString(str2, "NORMAL");
			if ((str2 != null) && (!str2.trim().equals(""))) {
				DelimitedTokenizer localDelimitedTokenizer = valueSplitter.reset(str2, 44);
				int i = localDelimitedTokenizer.countTokens();
				localInfo.name = localDelimitedTokenizer.nextToken();
				// Same seven-token layout and mode rules as the platform image, written to the
				// main fields.
				if (i == 7) {
					localInfo.states = new int[6];
					localInfo.states[0] = Integer.parseInt(localDelimitedTokenizer.nextToken());
					localInfo.states[1] = Integer.parseInt(localDelimitedTokenizer.nextToken());
					localInfo.states[2] = Integer.parseInt(localDelimitedTokenizer.nextToken());
					localInfo.states[3] = Integer.parseInt(localDelimitedTokenizer.nextToken());
					localInfo.states[4] = Integer.parseInt(localDelimitedTokenizer.nextToken());
					localInfo.states[5] = Integer.parseInt(localDelimitedTokenizer.nextToken());
				}
				if ((localInfo.states != null)
						&& ((localInfo.states[0] != 0) || (localInfo.states[3] != 0))) {
					if ((localInfo.states[0] != 1) && (localInfo.states[3] != 1)) {
						if (localInfo.states[3] == 2)
							localInfo.drawable = null;
						else
							localInfo.drawable = loadDrawableWithFlag(localInfo.name, paramBoolean);
					} else {
						localInfo.drawable = null;
					}
				} else {
					localInfo.drawable = loadDrawableWithFlag(str2, paramBoolean);
				}
			}
		}
		// The item is returned even when no drawable resolved, so callers must handle null
		// drawable fields.
		return localInfo;
	}

	public static void fitTextSize(LabelLayout paramTextLayout, int paramInt1, int paramInt2, boolean isNormal_or_hi, String paramString)
	{
		// Without sample text, "A" is measured for the main label and "1" for the minor one.
		if (paramString == null){
		if(isNormal_or_hi)
			paramString = "A";
		else
			paramString = "1";}
	// The boolean picks between the main and the minor label for both the rect and the style.
	RectF labelPosition = paramTextLayout.labelPosition;

		if(!isNormal_or_hi)
			labelPosition = paramTextLayout.minorLabelPosition;
		if (labelPosition == null)
			return;
		// The label rect is stored as fractions, scaled by width for x and height for y.
		RectF localRectF = new RectF(labelPosition.left * paramInt1, labelPosition.top * paramInt2,
				labelPosition.right * paramInt1, labelPosition.bottom * paramInt2);
		
		float w = localRectF.width();
		float h = localRectF.height();
		TextStyle Style;
		Style = paramTextLayout.labelStyle;

		if(!isNormal_or_hi)
			Style = paramTextLayout.minorLabelStyle;
		Paint localPaint = new Paint();
		localPaint.setTextAlign(Style.align);
		localPaint.setTextSize(Style.size);

		int txtW = (int) localPaint.measureText(paramString);
		Paint.FontMetricsInt localObject3 = localPaint.getFontMetricsInt();
		// Text height is bottom minus top of the font metrics.
		int txtH = ((Paint.FontMetricsInt)localObject3).bottom - ((Paint.FontMetricsInt)localObject3).top;

		int i = 0;
		// Starting at one step above the style size if the text already fits, else one step below;
		// the step is never 0, so the loop body runs at least once.
		if ((txtW < w) && (txtH < h))
			i = 1;
		else
			i = -1;
		int baseHeight;
		if((isNormal_or_hi)){
			// The stored value is the result if the rect has no area and the loop breaks early.
			baseHeight = paramTextLayout.labelHeightUnused;
		}else { baseHeight = paramTextLayout.minorLabelUnused;}


		// grow or shrink the text size step by step until it just fits
		do
		{
			localPaint.setTextSize(i + Style.size);
			txtW = (int) localPaint.measureText(paramString);
			localObject3 = localPaint.getFontMetricsInt();
			txtH = ((Paint.FontMetricsInt)localObject3).bottom - ((Paint.FontMetricsInt)localObject3).top;
			// An empty or inverted rect stops the search with no change, so the stored value is
			// written back as the size.
			if (w <= 0.0F)
				break;
			if (h <= 0.0F)
				break;
			if (i > 0)
			{
				if ((txtW < w) && (txtH < h))
					i++;
				else {
					// When growing stops fitting, the last size that fit is kept: at size 20, if
					// 25 fails but 24 fits, the result is 24.
					baseHeight = Style.size + i - 1;
					localPaint.setTextSize(baseHeight);
					i = 0;
				}
			}
			else if ((txtW < w) && (txtH < h)) {
				// When shrinking, the first size that fits is kept: at size 20, if 19 fails and 18
				// fits, the result is 18.
				baseHeight = Style.size + i;
				localPaint.setTextSize(baseHeight);
				i = 0;
			}
			else
			{
				i--;
			}
		} while (i != 0);

		// The result is written both to the stored field and to the style's size, so the next call
		// starts from the fitted size.
		if((isNormal_or_hi)){
			paramTextLayout.labelHeightUnused = baseHeight;
			paramTextLayout.labelStyle.size = baseHeight;
		}else {
			paramTextLayout.minorLabelUnused = baseHeight;
			paramTextLayout.minorLabelStyle.size = baseHeight;
		}
	}
}
