/*
 * Fails on first use rather than at load time. isDispatchNeeded and dispatch both throw the
 * exception built by missing(), and getImmediate returns this same object, so immediate use fails
 * too.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.MainCoroutineDispatcher;

/**
 * Main dispatcher handed out when no main dispatcher could be loaded. Any use of it throws,
 * carrying the load failure and the factory's hint.
 */
public final class MissingMainDispatcher extends MainCoroutineDispatcher {
    public final Throwable cause;
    public final String errorHint;

    public MissingMainDispatcher(Throwable cause, String errorHint) {
        this.cause = cause;
        this.errorHint = errorHint;
    }

    @Override
    public MainCoroutineDispatcher getImmediate() {
        return this;
    }

    @Override
    public boolean isDispatchNeeded(CoroutineContext context) {
        throw missing();
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        throw missing();
    }

    private IllegalStateException missing() {
        if (cause == null) {
            // With no cause, MainDispatcherLoader.missingMainError() is called first; the generic
            // exception is built only if that call returns.
            MainDispatcherLoader.missingMainError();
        }
        // A hint is appended after ". ", giving "...initialize. <hint>"; a null hint adds nothing.
        String hint = errorHint == null ? "" : ". " + errorHint;
        return new IllegalStateException("Module with the Main dispatcher had failed to initialize" + hint, cause);
    }
}
