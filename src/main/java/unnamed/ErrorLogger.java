package unnamed;

import android.util.Log;

/**
 * The app's logger: tagged messages and caught exceptions go to the Android log.
 */
public final class ErrorLogger {

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void log(Throwable error) {
        Log.e("ErrorLogger", Log.getStackTraceString(error));
    }
}
