/*
 * Darkens keyboard drawables and colors while SogouIME.isFloating is set. A ColorDrawable is
 * swapped for a new ColorDrawable whose red, green and blue are each lowered by 90 and floored at
 * 0. Any other drawable gets a ColorMatrixColorFilter built from Environment.DARK_COLOR_MATRIX.
 * Each drawable entry point first clears any earlier filter, so a filter from a previous call is
 * gone when floating is off. applyTheme picks the dimmed path, which also sets alpha 204, or the
 * dark path, based on KeyboardConfig.isOpaque().
 */
package unnamed;

import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.StateListDrawable;

import com.sohu.inputmethod.sogou.Environment;
import com.sohu.inputmethod.sogou.SogouIME;

import java.lang.reflect.Field;

public class DarkModeHelper {

    /**
     * Filter created lazily by getDarkColorFilter and then shared by every later caller.
     */
    private static ColorMatrixColorFilter darkFilter;
    /**
     * Android 4x5 color matrix rows: each color channel becomes its input minus 65 and alpha
     * passes through, so a red of 200 becomes 135.
     */
    public static float[] dimMatrix =
        {
            1, 0, 0, 0, -65,//red
            0, 1, 0, 0, -65,//green
            0, 0, 1, 0, -65,//blue
            0, 0, 0, 1, 0//alpha
        };
    /**
     * Same layout as dimMatrix with an offset of 155, so a red of 200 becomes 45.
     */
    public static float[] darkMatrix =
            {
                    1, 0, 0, 0, -155,//red
                    0, 1, 0, 0, -155,//green
                    0, 0, 1, 0, -155,//blue
                    0, 0, 0, 1, 0//alpha
            };

    /**
     * A keyboard that is not opaque goes through applyDimmedFilter, which also makes the drawable
     * 80% opaque; an opaque one only gets the dark filter.
     */
    public static Drawable applyTheme(Drawable drawable){
        if(!KeyboardConfig.getInstance().isOpaque()){
            return applyDimmedFilter(drawable);
        }
        else{
            return applyDarkModeFilter(drawable);
        }
    }

    public static Drawable applyDarkMode(Drawable drawable){
        if(drawable == null){
            return null;
        }
        // Clearing first means a drawable reused after floating is switched off loses the filter
        // it got on an earlier call.
        clearColorFilter(drawable);

        boolean isFloating = SogouIME.isFloating;
        if(isFloating){
            // This branch returns a new object, so callers must use the return value rather than
            // the drawable they passed in.
            if(drawable instanceof ColorDrawable){
               Drawable d = darkenColorDrawable(drawable);
               return d;
            }else{
                drawable.setColorFilter(new ColorMatrixColorFilter(Environment.DARK_COLOR_MATRIX));
            }
        }
        return drawable;
    }

    public static Drawable applyDarkModeFilter(Drawable drawable){
        if(drawable == null){
            return null;
        }
        clearColorFilter(drawable);

        if(SogouIME.isFloating){
            if(drawable instanceof ColorDrawable){
                Drawable d = darkenColorDrawable(drawable);
                return d;
            }else{
                drawable.setColorFilter(new ColorMatrixColorFilter(Environment.DARK_COLOR_MATRIX));
            }
        }
        return drawable;
    }

    public static Drawable applyDefaultFilter(Drawable drawable) {
        return applyFilter(drawable, false, false);
    }

    public static Drawable applyFilter(Drawable drawable, boolean isArrow){
        return applyFilter(drawable, isArrow, false);
    }

    /**
     * The two shorter overloads delegate here with false flags; the result follows the same steps
     * as applyDarkModeFilter.
     */
    public static Drawable applyFilter(Drawable drawable, boolean isArrow, boolean forceBg) {
        if (drawable == null) {
            return null;
        }
        clearColorFilter(drawable);

        if (SogouIME.isFloating) {
            if (drawable instanceof ColorDrawable) {
                Drawable d = darkenColorDrawable(drawable);
                return d;
            } else {
                drawable.setColorFilter(new ColorMatrixColorFilter(Environment.DARK_COLOR_MATRIX));
            }
        }
        return drawable;
    }

    public static Drawable applyDimmedFilter(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        clearColorFilter(drawable);

        if(SogouIME.isFloating){
            drawable.setColorFilter(new ColorMatrixColorFilter(Environment.DARK_COLOR_MATRIX));
        }
        // 204 of 255 is 80% opacity, and it is set whether or not the keyboard is floating.
        drawable.setAlpha(204);
        return drawable;
    }

    /**
     * Example: 0xFF8040C0 gives red 128-90=38, green 64-90 floored to 0 and blue 192-90=102, with
     * alpha kept at 255. When not floating, c is returned unchanged.
     */
    public static int darkenColor(int c) {
        if (!SogouIME.isFloating) {
            return c;
        }
        int alpha = Color.alpha(c);
        int red = Color.red(c);
        int green = Color.green(c);
        int blue = Color.blue(c);
        red = red - 90;
        green = green - 90;
        blue = blue - 90;
        red = (red >= 0) ? red : 0;
        green = (green >= 0) ? green : 0;
        blue = (blue >= 0) ? blue : 0;
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Callers must pass a ColorDrawable because of the unchecked casts.
     */
    private static Drawable darkenColorDrawable(Drawable d) {
        int c;
        // ColorDrawable.getColor exists only from API 11, so older versions read the color from
        // the drawable's state by reflection.
        if (Environment.SDK_VERSION < 11) {
            c = getBaseColor((ColorDrawable) d);
        } else {
            c = ((ColorDrawable) d).getColor();
        }

        int alpha = Color.alpha(c);
        int red = Color.red(c);
        int green = Color.green(c);
        int blue = Color.blue(c);
        red = red - 90;
        green = green - 90;
        blue = blue - 90;
        red = (red >= 0) ? red : 0;
        green = (green >= 0) ? green : 0;
        blue = (blue >= 0) ? blue : 0;

        int color = Color.argb(alpha, red, green, blue);
        return new ColorDrawable(color);
    }

    // 通过反射读取ColorDrawable状态中的mBaseColor
    private static int getBaseColor(ColorDrawable colorDrawable) {
        Drawable.ConstantState state = colorDrawable.getConstantState();
        try {
            Field field = state.getClass().getDeclaredField("mBaseColor");
            field.setAccessible(true);
            return (Integer) field.get(state);
        } catch (Exception e) {
            // -1 is 0xFFFFFFFF, opaque white, which darkenColorDrawable turns into argb(255, 165,
            // 165, 165).
            return -1;
        }
    }

    private static void clearColorFilter(Drawable drawable) {
        // On SDK 21 to 23 a StateListDrawable is cleared and then has the private mHasColorFilter
        // flag of its container state set to true. Reflection errors are printed and swallowed, so
        // the clear still takes effect.
        if(Environment.SDK_VERSION >= 21 && Environment.SDK_VERSION <= 23 && drawable instanceof StateListDrawable){
            drawable.clearColorFilter();

            try {
                DrawableContainer.DrawableContainerState state = (DrawableContainer.DrawableContainerState) ((StateListDrawable) drawable).getConstantState();
                // getConstantState can return null, in which case only the plain clear is done.
                if(state != null){
                    Field field = DrawableContainer.DrawableContainerState.class.getDeclaredField("mHasColorFilter");
                    field.setAccessible(true);
                    field.set(state,true);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }else{
            drawable.clearColorFilter();
        }
    }

    /**
     * Returns null when not floating, so callers must allow for a missing filter.
     */
    public static ColorMatrixColorFilter getDarkColorFilter(){
        if (!SogouIME.isFloating) {
            return null;
        }
        if(darkFilter == null){
            darkFilter = new ColorMatrixColorFilter(Environment.DARK_COLOR_MATRIX);
        }
        return darkFilter;
    }
}
