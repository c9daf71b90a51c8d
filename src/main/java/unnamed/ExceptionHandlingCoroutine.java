/*
 * Coroutine that produces Unit and passes any uncaught job failure to the exception handling of
 * its own context.
 */
package unnamed;
import kotlin.Unit;
import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;

import kotlin.coroutines.CoroutineContext;

public class ExceptionHandlingCoroutine extends AbstractCoroutine<Unit> {

    public ExceptionHandlingCoroutine(CoroutineContext parentContext, boolean initParentJob) {
        super(parentContext, true, initParentJob);
    }

    @Override
    public boolean handleJobException(Throwable cause) {
        CoroutineExceptionHandlerKt.handleCoroutineException(getContext(), cause);
        // Returning true reports that the exception was handled here.
        return true;
    }
}
