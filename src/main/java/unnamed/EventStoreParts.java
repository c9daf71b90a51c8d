package unnamed;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

/**
 * The callback shapes transport-runtime's SQLiteEventStore keeps package-private, and the failure it
 * reports when its database cannot be opened, for the copies of its lambdas.
 */
public final class EventStoreParts {

    public interface Producer {
        Object produce();
    }

    public interface Function {
        Object apply(Object input);
    }

    /**
     * Reports that the event store's database could not be opened.
     */
    public static void openFailed(Throwable cause) {
        throw new SynchronizationException("Could not open the event store's database.", cause);
    }
}
