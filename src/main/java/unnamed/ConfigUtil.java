/*
 * Copies base's densityDpi into out only when it differs from in's value; otherwise out keeps
 * whatever density it already had.
 */
package unnamed;

import android.content.res.Configuration;

public class ConfigUtil {
    public static void copyDensityDpi(Configuration in, Configuration base, Configuration out) {
        if (in.densityDpi != base.densityDpi) {
            out.densityDpi = base.densityDpi;
        }
    }
}
