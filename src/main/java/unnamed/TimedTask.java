package unnamed;
import kotlinx.coroutines.scheduling.TaskContext;
import kotlinx.coroutines.scheduling.TasksKt;

/**
 * A task class implementing Runnable.
 */
public abstract class TimedTask implements Runnable {
    public long delay;

    public TaskContext dispatcher;

    public TimedTask(long delay, TaskContext dispatcher) {
        this.delay = delay;
        this.dispatcher = dispatcher;
    }

    /**
     * Zero delay, in the non-blocking task context.
     */
    public TimedTask() {
        this(0, TasksKt.NonBlockingContext);
    }
}
