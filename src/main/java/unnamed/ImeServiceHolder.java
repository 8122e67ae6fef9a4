package unnamed;

import android.content.Context;
import android.inputmethodservice.InputMethodService;

import com.sohu.inputmethod.sogou.ime.SogouIMS;

public final class ImeServiceHolder {
    private static SogouIMS ime;

    public static void setIme(SogouIMS ims) {
        ime = ims;
    }

    public static Context getContext() {
        return ime;
    }

    public static InputMethodService getInputMethodService() {
        return ime;
    }

    public static SogouIMS getIme() {
        return ime;
    }
}
