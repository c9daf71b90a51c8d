/*
 * A singleton coroutine scheduler time source that reads System.nanoTime directly.
 */
package unnamed;
import kotlinx.coroutines.scheduling.SchedulerTimeSource;

public final class NanoTimeClock extends SchedulerTimeSource {
    public static final NanoTimeClock INSTANCE = new NanoTimeClock();

    @Override
    public long nanoTime() {
        return System.nanoTime();
    }
}
