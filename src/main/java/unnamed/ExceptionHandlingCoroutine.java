package unnamed;

import kotlin.coroutines.CoroutineContext;

public class ExceptionHandlingCoroutine extends BaseCoroutine<UnitValue> {

    public ExceptionHandlingCoroutine(CoroutineContext parentContext, boolean initParentJob) {
        super(parentContext, true, initParentJob);
    }

    @Override
    public boolean handleException(Throwable cause) {
        // Passes the failure to the context's handling and reports it as handled.
        ThrowableUtils.handleCoroutineException(getContext(), cause);
        return true;
    }
}
