package unnamed;
import java.util.ServiceLoader;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.internal.FastServiceLoader;
import kotlinx.coroutines.internal.SystemPropsKt;
import kotlin.sequences.SequencesKt;

import java.util.Iterator;
import java.util.List;


import kotlinx.coroutines.internal.MainDispatcherFactory;

import kotlin.KotlinNothingValueException;

/**
 * Loads the main dispatcher from the available {@link MainDispatcherFactory} instances.
 */
public final class MainDispatcherLoader {
    public static final MainDispatcherLoader INSTANCE = new MainDispatcherLoader();
    /**
     * Read once at class initialization, with a default of true.
     */
    public static final boolean FAST_SERVICE_LOADER_ENABLED = SystemPropsKt.systemProp("kotlinx.coroutines.fast.service.loader", true);
    /**
     * Always true, so missingDispatcher always returns a MissingMainDispatcher and the branches after its check are
     * never reached.
     */
    public static final boolean enabled;

    static {
        enabled = true;
    }

    /**
     * Static fields initialize in text order. This must stay below FAST_SERVICE_LOADER_ENABLED and
     * enabled, or they would still read false when the load runs.
     */
    public static final MainCoroutineDispatcher dispatcher = MainDispatcherLoader.INSTANCE.loadMainDispatcher();

    public final MainCoroutineDispatcher loadMainDispatcher() {
        MainCoroutineDispatcher result;
        try {
            List factories;
            if (FAST_SERVICE_LOADER_ENABLED) {
                factories = FastServiceLoader.INSTANCE.loadMainDispatcherFactory$kotlinx_coroutines_core();
            } else {
                factories = SequencesKt.toList(SequencesKt.asSequence(ServiceLoader.load(MainDispatcherFactory.class, MainDispatcherFactory.class.getClassLoader()).iterator()));
            }
            // Pick the factory with the highest load priority; the first one wins on ties.
            Iterator iterator = factories.iterator();
            Object best;
            if (!iterator.hasNext()) {
                best = null;
            } else {
                best = iterator.next();
                if (iterator.hasNext()) {
                    int bestPriority = ((MainDispatcherFactory) best).getLoadPriority();
                    do {
                        Object candidate = iterator.next();
                        int priority = ((MainDispatcherFactory) candidate).getLoadPriority();
                        if (bestPriority < priority) {
                            best = candidate;
                            bestPriority = priority;
                        }
                    } while (iterator.hasNext());
                }
            }
            // No factory means a missing-dispatcher placeholder, never null. Any Throwable during
            // loading gives the same placeholder, carrying the cause.
            MainDispatcherFactory factory = (MainDispatcherFactory) best;
            result = factory == null ? missingDispatcher$default(null, null, 3, null)
                    : createDispatcher(factory, factories);
        } catch (Throwable e) {
            result = missingDispatcher$default(e, null, 2, null);
        }
        return result;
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
            MainDispatcherFactory factory,
            List<? extends MainDispatcherFactory> allFactories
    ) {
        try {
            return factory.createDispatcher(allFactories);
        } catch (Throwable cause) {
            return missingDispatcher(cause, factory.hintOnError());
        }
    }

    // Throws the given throwable without declaring it as checked.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
