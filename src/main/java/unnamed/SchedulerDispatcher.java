package unnamed;

import java.util.concurrent.RejectedExecutionException;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.scheduling.CoroutineScheduler;

public class SchedulerDispatcher extends ExecutorCoroutineDispatcher {
    public final long idleKeepAliveNanos;
    public final int corePoolSize;
    public final int maxPoolSize;
    public final String schedulerName;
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
        this.scheduler = this.createScheduler();
    }

    public SchedulerDispatcher(int corePoolSize, int maxPoolSize, String schedulerName) {
        this(corePoolSize, maxPoolSize, SchedulerDefaults.idleKeepAliveNanos, schedulerName);
    }

    // Constructor taking a bit mask of arguments to replace with their defaults.
    public SchedulerDispatcher(int corePoolSize, int maxPoolSize, String schedulerName, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? SchedulerDefaults.corePoolSize : corePoolSize,
                (mask & 2) != 0 ? SchedulerDefaults.maxPoolSize : maxPoolSize,
                (mask & 4) != 0 ? "DefaultDispatcher" : schedulerName);
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        try {
            CoroutineScheduler.dispatch$default(this.scheduler, block, null, false, 6, null);
        } catch (RejectedExecutionException e) {
            DispatcherDefaults.INSTANCE.dispatch(context, block);
        }
    }

    @Override
    public void dispatchYield(CoroutineContext context, Runnable block) {
        try {
            CoroutineScheduler.dispatch$default(this.scheduler, block, null, true, 2, null);
        } catch (RejectedExecutionException e) {
            DispatcherDefaults.INSTANCE.dispatchYield(context, block);
        }
    }

    public final CoroutineScheduler createScheduler() {
        return new CoroutineScheduler(this.corePoolSize, this.maxPoolSize, this.idleKeepAliveNanos, this.schedulerName);
    }

    public final void submitTask(Runnable block, TaskContext taskContext, boolean fair) {
        try {
            this.scheduler.dispatch(block, taskContext, fair);
        } catch (RejectedExecutionException e) {
            DispatcherDefaults.INSTANCE.enqueue(this.scheduler.createTask(block, taskContext));
        }
    }
}
