package unnamed;
import java.util.ServiceLoader;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.internal.FastServiceLoader;
import kotlinx.coroutines.internal.SystemPropsKt;
import kotlin.sequences.SequencesKt;

import java.util.Iterator;
import java.util.List;


import kotlinx.coroutines.internal.MainDispatcherFactory;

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
     * Static fields initialize in text order. This must stay below FAST_SERVICE_LOADER_ENABLED, or
     * the flag would still read false when the load runs.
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
            result = factory == null ? MainDispatcherLoader2.missingDispatcher$default(null, null, 3, null)
                    : MainDispatcherLoader2.createDispatcher(factory, factories);
        } catch (Throwable e) {
            result = MainDispatcherLoader2.missingDispatcher$default(e, null, 2, null);
        }
        return result;
    }
}
