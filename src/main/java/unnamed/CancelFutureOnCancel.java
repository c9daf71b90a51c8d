/*
 * Error handler that cancels the wrapped future when called with a non-null cause, without
 * interrupting a task that is already running.
 */
package unnamed;
import kotlin.Unit;

import java.util.concurrent.Future;

public final class CancelFutureOnCancel extends ErrorHandler {
    public final Future<?> future;

    public CancelFutureOnCancel(Future<?> future) {
        this.future = future;
    }

    @Override
    public void handle(Throwable cause) {
        // A null cause leaves the future untouched.
        if (cause != null) {
            future.cancel(false);
        }
    }

    @Override
    public Unit invoke(Throwable cause) {
        // Forwards to handle, so the handler also works as a Kotlin function returning Unit.
        handle(cause);
        return Unit.INSTANCE;
    }

    @Override
    public String toString() {
        return "CancelFutureOnCancel[" + future + "]";
    }
}
