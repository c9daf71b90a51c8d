package unnamed;
import kotlinx.coroutines.flow.Flow;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.channels.BufferOverflow;

/**
 * A flow that can be fused with a coroutine context, a buffer capacity and an overflow strategy.
 */
public interface ChannelFusion<T> extends Flow<T> {


    /**
     * Returns a flow that uses the given context, capacity and overflow strategy.
     */
    Flow<T> fuse(CoroutineContext context, int capacity,
                BufferOverflow onBufferOverflow);

    /**
     * Bits in mask pick defaults: 1 gives EmptyCoroutineContext, 2 gives capacity -3, and 4 gives
     * SUSPEND. For example, mask 6 keeps the context and uses -3 and SUSPEND.
     */
    final class Defaults {
        /**
         * Calls {@code fuse}, using the default value for every argument whose bit is set in the mask.
         */
        public static Flow fuseWithDefaults(ChannelFusion flow, CoroutineContext context, int capacity,
                                            BufferOverflow onBufferOverflow, int mask, Object marker) {
            // A non-null marker is always rejected.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fuse");
            }
            return flow.fuse((mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context, (mask & 2) != 0 ? -3 : capacity,
                    (mask & 4) != 0 ? BufferOverflow.SUSPEND : onBufferOverflow);
        }
    }
}
