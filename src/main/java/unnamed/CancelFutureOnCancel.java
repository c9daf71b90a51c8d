package unnamed;

import java.util.concurrent.Future;

public final class CancelFutureOnCancel extends CancellationHandler {
    public final Future<?> future;

    public CancelFutureOnCancel(Future<?> future) {
        this.future = future;
    }

    @Override
    public void onCancel(Throwable cause) {
        // A null cause leaves the future running.
        if (cause != null) {
            // Passing false means a task already running is not interrupted.
            future.cancel(false);
        }
    }

    @Override
    public Object invoke(Object obj) {
        onCancel((Throwable) obj);
        return UnitValue.INSTANCE;
    }

    @Override
    public String toString() {
        return "CancelFutureOnCancel[" + future + "]";
    }
}
