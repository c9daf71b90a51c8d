package unnamed;

import kotlinx.coroutines.flow.Flow;

/**
 * Declares no members; all behavior comes from AbstractSharedFlow and the listed interfaces.
 */
public final class SharedChannelImpl<T> extends AbstractSharedFlow implements EmittableSharedFlow<T>, Flow, CancellableFlow<T> {
}
