/*
 * Every method forwards to ErrorLogger.log. The two string overloads, debug included, pass tag and
 * message; the three Throwable methods pass the error unchanged.
 */
package unnamed;

/**
 * Debug logging and caught exceptions, through ErrorLogger.
 */
public final class Logger {

    public static void log(String tag, String message) {
        ErrorLogger.log(tag, message);
    }

    public static void log(Throwable error) {
        ErrorLogger.log(error);
    }

    public static void debug(String tag, String message) {
        ErrorLogger.log(tag, message);
    }

    public static void logError(Throwable error) {
        ErrorLogger.log(error);
    }

    public static void logException(Throwable error) {
        ErrorLogger.log(error);
    }
}
