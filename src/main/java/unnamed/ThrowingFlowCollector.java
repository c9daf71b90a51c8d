/*
 * Flow collector that throws its stored error on the first emit, whatever the value, so collection
 * stops with that throwable.
 */
package unnamed;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ThrowingFlowCollector implements FlowCollector<Object> {

    /**
     * Must be set before emit is called; if it is null, the throw raises a NullPointerException
     * instead.
     */
    public Throwable error;

    @Override
    public Object emit(Object value, Continuation<? super Unit> continuation) {
        // sneakyThrow never returns; the outer throw only satisfies the compiler.
        throw sneakyThrow(this.error);
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
