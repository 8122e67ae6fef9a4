/*
 * Holds the process's Application in a static field so code without a Context can reach it through
 * getContext, which returns null until init has run.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

public class AppContextHolder {
    private static Application application = null;

    // 一个进程只有一个 Application：同一个 Application 再次初始化是错误；新的 Application（进程重新启动）接替旧的
    public static void init(Application application) {
        if (AppContextHolder.application == application) {
            throw new RuntimeException("ExampleKeyboard_Exception: ContextHolder can be initialized with context ONCE only!!!");
        }
        AppContextHolder.application = application;
    }

    public static Context getContext() {
        return AppContextHolder.application;
    }

}
