/*
 * Singleton coroutine scope with an empty context, so coroutines started in it get no parent job
 * and no dispatcher from the scope.
 */
package unnamed;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class GlobalScopeContext implements CoroutineScope {
    public static final GlobalScopeContext INSTANCE = new GlobalScopeContext();

    @Override
    public CoroutineContext getCoroutineContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
