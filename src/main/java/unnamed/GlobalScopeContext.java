package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class GlobalScopeContext implements ScopeContextProvider {
    public static final GlobalScopeContext INSTANCE = new GlobalScopeContext();

    @Override
    public CoroutineContext getCoroutineContext() {
        // The returned context holds no elements at all.
        return EmptyCoroutineContext.INSTANCE;
    }
}
