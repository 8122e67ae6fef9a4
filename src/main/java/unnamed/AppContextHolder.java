package unnamed;

import android.app.Application;
import android.content.Context;

public class AppContextHolder {
    private static Application application = null;

    public static void init(Application application) {
        if (AppContextHolder.application != null) {
            throw new RuntimeException("ExampleKeyboard_Exception: ContextHolder can be initialized with context ONCE only!!!");
        }
        AppContextHolder.application = application;
    }

    public static Context getContext() {
        return AppContextHolder.application;
    }

}
