package unnamed;

import kotlinx.coroutines.flow.Flow;

/**
 * Declares no members; all behavior comes from jo1 and the listed interfaces.
 */
public final class SharedChannelImpl<T> extends jo1 implements EmittableSharedFlow<T>, Flow, CancellableFlow<T> {
}
