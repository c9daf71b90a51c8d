package unnamed;

/**
 * 实现了Runnable接口的任务类
 */
public abstract class TimedTask implements Runnable {
    public long delay;

    public Refreshable dispatcher;

    public TimedTask(long delay, Refreshable dispatcher) {
        this.delay = delay;
        this.dispatcher = dispatcher;
    }

    /**
     * Zero delay, dispatched through TaskDispatchers.DEFAULT.
     */
    public TimedTask() {
        this(0, TaskDispatchers.DEFAULT);
    }
}
