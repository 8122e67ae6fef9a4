/*
 * Writes a message to the Android log at info level under a fixed tag.
 */
package unnamed;

import android.util.Log;

public class ComplementaryLog {
    public static void log(String message) {
        Log.i("ComplementaryLog", message);
    }
}
