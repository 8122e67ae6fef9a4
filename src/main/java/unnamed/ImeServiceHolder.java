/*
 * Static holder for the single SogouIME service. The three getters return that same object under
 * different types, and all yield null until setIme is called.
 */
package unnamed;

import android.content.Context;
import android.inputmethodservice.InputMethodService;

import com.sohu.inputmethod.sogou.SogouIME;

public final class ImeServiceHolder {
    private static SogouIME ime;

    public static void setIme(SogouIME ims) {
        ime = ims;
    }

    public static Context getContext() {
        return ime;
    }

    public static InputMethodService getInputMethodService() {
        return ime;
    }

    public static SogouIME getIme() {
        return ime;
    }
}
