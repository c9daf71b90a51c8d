package unnamed;

/**
 * Clock based on System.nanoTime. It has no fixed origin, so only differences between readings are
 * meaningful.
 */
public final class NanoTimeClock extends TimeProvider {
    public static final NanoTimeClock INSTANCE = new NanoTimeClock();

    @Override
    public long currentTime() {
        return System.nanoTime();
    }
}
