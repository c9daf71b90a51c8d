package unnamed;
import kotlinx.coroutines.DebugStringsKt;
import kotlinx.coroutines.scheduling.TaskContext;

public final class RunnableTask extends TimedTask {
    public final Runnable block;

    public RunnableTask(Runnable block, long delay, TaskContext dispatcher) {
        super(delay, dispatcher);
        this.block = block;
    }

    /**
     * dispatcher.afterTask() sits in finally so it runs even when block throws. The exception still propagates.
     */
    @Override
    public void run() {
        try { this.block.run(); } 
        finally { this.dispatcher.afterTask(); }
    }

    /**
     * Prints the block's identity, then delay and dispatcher.
     */
    @Override
    public String toString() {
        return new StringBuilder()
            .append("Task[")
            .append(DebugStringsKt.getClassSimpleName(this.block))
            .append('@')
            .append(DebugStringsKt.getHexAddress(this.block))
            .append(", ")
            .append(this.delay)
            .append(", ")
            .append(this.dispatcher)
            .append(']')
            .toString();
    }
}
