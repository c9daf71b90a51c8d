/*
 * Runs posted Runnables in FIFO order, holding them in a queue while paused. It starts paused;
 * resume lets the queue drain, pause stops draining between tasks, and finish lets queued and
 * later tasks run regardless of pause. dispatch queues a task directly only when no main-thread
 * dispatch is needed and the dispatcher cannot run. Otherwise it posts the enqueue to
 * Dispatchers.Main.immediate.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Dispatchers;

import android.annotation.SuppressLint;

import java.util.ArrayDeque;
import java.util.Queue;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineDispatcher;

public final class EventLoopDispatcher {
    public final Queue<Runnable> queue = new ArrayDeque<Runnable>();
    public boolean draining;
    public boolean paused = true;
    public boolean finished;

    public final boolean canRun() {
        // A finished dispatcher runs tasks even while paused.
        return this.finished || !this.paused;
    }

    @SuppressLint("WrongThread")
    public final void dispatch(CoroutineContext context, Runnable runnable) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        CoroutineDispatcher dispatcher = Dispatchers.getMain().getImmediate();
        if (!dispatcher.isDispatchNeeded(context) && !this.canRun()) {
            this.enqueue(runnable);
        } else {
            dispatcher.dispatch(context, new Runnable() {
                @Override
                public final void run() {
                    EventLoopDispatcher.this.enqueue(runnable);
                }
            });
        }

    }

    public final void drainQueue() {
        // The draining flag prevents nested drains: a task that enqueues another only adds it, and
        // the outer loop runs it. canRun is rechecked before each task, so calling pause inside a
        // task stops the loop. The finally block clears the flag if a task throws, leaving the
        // rest queued.
        if (!this.draining) {
            try {
                this.draining = true;

                while (!this.queue.isEmpty() && this.canRun()) {
                    Runnable runnable = this.queue.poll();
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            } finally {
                this.draining = false;
            }

        }
    }

    public final void enqueue(Runnable runnable) {
        if (!this.queue.offer(runnable)) {
            throw new IllegalStateException("cannot enqueue any more runnables");
        } else {
            this.drainQueue();
        }
    }

    public final void finish() {
        this.finished = true;
        this.drainQueue();
    }

    public final void pause() {
        this.paused = true;
    }

    public final void resume() {
        // Resuming a dispatcher that is already running does nothing, and resuming a finished one
        // throws.
        if (this.paused) {
            if (!this.finished) {
                this.paused = false;
                this.drainQueue();
            } else {
                throw new IllegalStateException("Cannot resume a finished dispatcher");
            }
        }
    }

}
