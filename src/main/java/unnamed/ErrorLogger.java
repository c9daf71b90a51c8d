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

    public static void debug(String tag, String message) {
        log(tag, message);
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logError(Throwable error) {
        log(error);
    }

    public static void logException(Throwable error) {
        log(error);
    }

    public static void recordException(Throwable error) {
        log(error);
    }

    public static void report(Throwable error) {
        log(error);
    }

    public static void error(Throwable error) {
        log(error);
    }
}
