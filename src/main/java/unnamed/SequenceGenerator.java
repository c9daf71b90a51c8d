/*
 * Hands out atomically increasing longs; the counter starts at 1 and increments before returning,
 * so the first next() gives 2.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

public final class SequenceGenerator {

    public static final AtomicLongFieldUpdater NUMBER_UPDATER = AtomicLongFieldUpdater.newUpdater(SequenceGenerator.class, "number");
    private volatile long number = 1;

    public long next() {
        return NUMBER_UPDATER.incrementAndGet(this);
    }
}
