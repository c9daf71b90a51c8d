/*
 * Implements LogWriter by writing each tag and message to the Android log at debug level, after
 * rejecting a null tag or message.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;

import android.util.Log;

public final class LogcatLogger implements LogWriter {
    public static final LogcatLogger instance = new LogcatLogger();

    @Override
    public void log(String tag, String message) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(message, "message");
        Log.d(tag, message);
    }
}
