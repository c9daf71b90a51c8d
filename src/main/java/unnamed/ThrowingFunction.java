/*
 * A function that never returns: it passes its input, cast to Throwable, to
 * EventStoreParts.openFailed and then throws.
 */
package unnamed;

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

public final class ThrowingFunction implements EventStoreParts.Function {
    public static final ThrowingFunction instance = new ThrowingFunction();

    @Override
    public final Object apply(Object input) {
        EventStoreParts.openFailed((Throwable)input);
        throw null;
    }
}
