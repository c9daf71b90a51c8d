/*
 * Coroutine dispatcher that runs blocks on its own CoroutineScheduler, built in the constructor
 * from the pool sizes, idle keep-alive and name. dispatch, dispatchYield and submitTask all hand
 * work to that scheduler and, when it rejects the work, pass it to DefaultExecutor instead, so
 * rejected blocks still get a thread. getExecutor exposes the scheduler and close shuts it down.
 */
package unnamed;
import java.util.concurrent.Executor;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.coroutines.DefaultExecutor;
import kotlinx.coroutines.scheduling.TaskContext;
import kotlinx.coroutines.scheduling.TasksKt;

import java.util.concurrent.RejectedExecutionException;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.scheduling.CoroutineScheduler;

public class SchedulerDispatcher extends ExecutorCoroutineDispatcher {
    public final long idleKeepAliveNanos;
    public final int corePoolSize;
    public final int maxPoolSize;
    public final String schedulerName;
    /**
     * Created once by the constructor; nothing here replaces it, even after close.
     */
    public CoroutineScheduler scheduler;

    public SchedulerDispatcher(
      int corePoolSize,
      int maxPoolSize,
      long idleKeepAliveNanos,
      String schedulerName
    ) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.idleKeepAliveNanos = idleKeepAliveNanos;
        this.schedulerName = schedulerName;
        // createScheduler reads the fields, so it must run after all four are assigned.
        this.scheduler = this.createScheduler();
    }

    public SchedulerDispatcher(int corePoolSize, int maxPoolSize, String schedulerName) {
        // Uses the library's default idle keep-alive.
        this(corePoolSize, maxPoolSize, TasksKt.IDLE_WORKER_KEEP_ALIVE_NS, schedulerName);
    }

    // Constructor taking a bit mask of arguments to replace with their defaults.
    public SchedulerDispatcher(int corePoolSize, int maxPoolSize, String schedulerName, int mask, DefaultConstructorMarker marker) {
        // Bits 0, 1 and 2 of mask pick the library's core size, max size and the name
        // DefaultDispatcher; e.g. mask 5 keeps maxPoolSize but defaults the other two.
        this((mask & 1) != 0 ? TasksKt.CORE_POOL_SIZE : corePoolSize,
                (mask & 2) != 0 ? TasksKt.MAX_POOL_SIZE : maxPoolSize,
                (mask & 4) != 0 ? "DefaultDispatcher" : schedulerName);
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        try {
            // Plain dispatch passes fair=false; dispatchYield passes true.
            this.scheduler.dispatch(block, TasksKt.NonBlockingContext, false);
        } catch (RejectedExecutionException e) {
            DefaultExecutor.INSTANCE.dispatch(context, block);
        }
    }

    @Override
    public void dispatchYield(CoroutineContext context, Runnable block) {
        try {
            this.scheduler.dispatch(block, TasksKt.NonBlockingContext, true);
        } catch (RejectedExecutionException e) {
            DefaultExecutor.INSTANCE.dispatchYield(context, block);
        }
    }

    @Override
    public Executor getExecutor() {
        return this.scheduler;
    }

    @Override
    public void close() {
        this.scheduler.close();
    }

    public final CoroutineScheduler createScheduler() {
        return new CoroutineScheduler(this.corePoolSize, this.maxPoolSize, this.idleKeepAliveNanos, this.schedulerName);
    }

    public final void submitTask(Runnable block, TaskContext taskContext, boolean fair) {
        try {
            this.scheduler.dispatch(block, taskContext, fair);
        } catch (RejectedExecutionException e) {
            // On rejection the block is wrapped as a scheduler task with its own context and
            // queued on DefaultExecutor, so the task context is kept.
            DefaultExecutor.INSTANCE.enqueue(this.scheduler.createTask(block, taskContext));
        }
    }
}
