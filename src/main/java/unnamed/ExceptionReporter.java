/*
 * Reports an uncaught coroutine exception to every CoroutineExceptionHandler found through
 * ServiceLoader. It then always passes the exception to the current thread's uncaught-exception
 * handler.
 */
package unnamed;
import java.util.ServiceLoader;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlin.sequences.SequencesKt;

import java.util.List;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ExceptionReporter {
    /**
     * Loaded once at class initialization, using the class loader of the handler interface.
     */
    public static final List<CoroutineExceptionHandler> handlers = SequencesKt.toList(SequencesKt.asSequence(ServiceLoader.load(CoroutineExceptionHandler.class, CoroutineExceptionHandler.class.getClassLoader()).iterator()));

    public static final void reportException(CoroutineContext context, Throwable exception) {
        for (CoroutineExceptionHandler handler: handlers) {
            try {
                handler.handleException(context, exception);
            } catch (Throwable t) {
                Thread currentThread = Thread.currentThread();
                currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, CoroutineExceptionHandlerKt.handlerException(exception, t));
            }
        }
        Thread currentThread = Thread.currentThread();
        currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, exception);
    }
}
