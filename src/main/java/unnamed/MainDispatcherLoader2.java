package unnamed;
import kotlinx.coroutines.MainCoroutineDispatcher;

import java.util.List;

import kotlin.KotlinNothingValueException;

import kotlinx.coroutines.internal.MainDispatcherFactory;

public final class MainDispatcherLoader2 {

    /**
     * Always true, so missingDispatcher always returns a MissingMainDispatcher and the branches after its check are
     * never reached.
     */
    public static final boolean enabled;

    static {
        enabled = true;
    }

    public static final MissingMainDispatcher missingDispatcher(Throwable cause, String hintMessage) {
        if (enabled) {
            return new MissingMainDispatcher(cause, hintMessage);
        }
        if (cause == null) {
            missingMainError();
            throw new KotlinNothingValueException();
        }
        throw rethrow(cause);
    }

    public static final Void missingMainError() {
        throw new IllegalStateException(
                "Module with the Main dispatcher is missing. Add dependency providing " +
                        "the Main dispatcher, e.g. 'kotlinx-coroutines-android' " +
                        "and ensure it has the same version as 'kotlinx-coroutines-core'");
    }

    /**
     * Mask bit 1 sets the cause to null and bit 2 sets the hint to null.
     */
    public static MissingMainDispatcher missingDispatcher$default(Throwable th, String str, int i, Object obj) {
        if ((i & 1) != 0) {
            th = null;
        }
        if ((i & 2) != 0) {
            str = null;
        }
        return missingDispatcher(th, str);
    }

    /**
     * A factory that throws does not propagate the error. It yields a MissingMainDispatcher that carries the cause
     * and the factory's hintOnError.
     */
    public static final MainCoroutineDispatcher createDispatcher(
            MainDispatcherFactory $this$createDispatcher,
            List<? extends MainDispatcherFactory> allFactories
    ) {
        try {
            return $this$createDispatcher.createDispatcher(allFactories);
        } catch (Throwable cause) {
            return missingDispatcher(cause, $this$createDispatcher.hintOnError());
        }
    }

    // Throws the given throwable without declaring it as checked.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
