/*
 * Holds shared sentinel Symbols, which are compared by identity, and conversions between
 * milliseconds and nanoseconds that clamp their edge cases.
 */
package unnamed;
import kotlinx.coroutines.internal.Symbol;

public final class TimeSentinels {
    public static final Symbol REMOVED_TASK = new Symbol("REMOVED_TASK");

    public static final Symbol CLOSED_EMPTY = new Symbol("CLOSED_EMPTY");

    public static final Symbol getClosedEmpty() {
        return CLOSED_EMPTY;
    }

    public static final Symbol getRemovedTask() {
        return REMOVED_TASK;
    }

    public static final long nanosToMillis(long nanos) {
        // Integer division truncates, so 1,999,999 ns gives 1 ms.
        return nanos / 1000000L;
    }

    public static final long millisToNanos(long millis) {
        // Zero or negative input gives 0, and 1,500 ms gives 1,500,000,000 ns.
        if (millis <= 0L) {
            return 0L;
        }
        // saturate where the multiplication would overflow
        if (millis >= 9223372036854L) {
            return Long.MAX_VALUE;
        }
        return millis * 1000000L;
    }
}
