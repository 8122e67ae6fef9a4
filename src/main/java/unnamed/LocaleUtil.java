/*
 * Copies a configuration change's locales into an output configuration when they differ.
 * LocaleList and getLocales need API level 24 or later.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.LocaleList;

public class LocaleUtil {

    public static void copyLocaleIfChanged(Configuration global, Configuration change, Configuration out) {
        final LocaleList oldLocales = global.getLocales();
        final LocaleList newLocales = change.getLocales();
        if (!oldLocales.equals(newLocales)) {
            // Both the locale list and the single locale field are copied, so code reading either
            // one sees the new value. With equal lists, out is left unchanged.
            out.setLocales(newLocales);
            out.locale = change.locale;
        }
    }
}
