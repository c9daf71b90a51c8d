/*
 * Hands every collector to one MutableSharedFlow with no replay and no buffer, so a collector sees
 * only values emitted after it subscribed.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

/**
 * Base of a shared flow (kotlinx keeps its own internal): every collector subscribes to one kotlinx
 * MutableSharedFlow.
 */
public class AbstractSharedFlow {
    private final MutableSharedFlow<Object> subscribers = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);

    public Object collect(FlowCollector collector, Continuation continuation) {
        // The shared flow's collect does not complete normally; its result goes back through the
        // continuation.
        return subscribers.collect(collector, continuation);
    }
}
