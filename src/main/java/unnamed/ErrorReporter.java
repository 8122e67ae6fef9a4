package unnamed;

import android.util.Log;

/**
 * 后台任务中捕获的异常：记录下来
 */
public class ErrorReporter {
    public static void report(Throwable t) {
        Log.e("ErrorReporter", "background task failed", t);
    }
}
