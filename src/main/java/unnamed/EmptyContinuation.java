/*
 * A continuation that ignores any result it is resumed with and reports the empty coroutine
 * context; one shared instance serves every use.
 */
package unnamed;
import kotlin.coroutines.Continuation;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class EmptyContinuation implements Continuation<Object> {
    public static final EmptyContinuation instance = new EmptyContinuation();

    @Override
    public CoroutineContext getContext() {
        return context;
    }

    public static final CoroutineContext context = EmptyCoroutineContext.INSTANCE;

    /**
     * Success and failure results are both discarded.
     */
    @Override
    public void resumeWith(Object result) {
    }
}
