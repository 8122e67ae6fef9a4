/*
 * Routes messages to the Android debug log through log, while debug, warn and info take the same
 * arguments and do nothing.
 */
package unnamed;

import android.util.Log;

public class Logger {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String tag, String message) {
    }

    public static void warn(String tag, String message) {
    }

    public static void info(String tag, String message) {
    }
}
