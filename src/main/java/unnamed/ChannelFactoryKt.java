package unnamed;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.channels.ArrayChannel;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ConflatedChannel;
import kotlinx.coroutines.channels.LinkedListChannel;
import kotlinx.coroutines.channels.RendezvousChannel;

import kotlinx.coroutines.channels.AbstractChannel;
import kotlinx.coroutines.channels.BufferOverflow;

/**
 * Capacity -2 uses the default size only with SUSPEND; a drop policy gets a one-slot buffer
 * instead.
 */
public final class ChannelFactoryKt {
    // Capacity -2 means buffered with the default size, -1 conflated, 0 rendezvous, Integer.MAX_VALUE unlimited.
    public static final <E> Channel<E> createChannel(int capacity, BufferOverflow bufferOverflow, Function1<? super E, Unit> onUndeliveredElement) {
        AbstractChannel bufferedChannel;
        if (capacity == -2) {
            int defaultBufferSize = bufferOverflow == BufferOverflow.SUSPEND ? Channel.Factory.getCHANNEL_DEFAULT_CAPACITY$kotlinx_coroutines_core() : 1;
            bufferedChannel = new ArrayChannel(defaultBufferSize, bufferOverflow, onUndeliveredElement);
        } else if (capacity != -1) {
            // Rendezvous stays rendezvous only under SUSPEND; with a drop policy it becomes a
            // one-slot ArrayChannel.
            if (capacity == 0) {
                bufferedChannel = bufferOverflow == BufferOverflow.SUSPEND ? new RendezvousChannel(onUndeliveredElement) : new ArrayChannel(1, bufferOverflow, onUndeliveredElement);
            } else if (capacity != Integer.MAX_VALUE) {
                // Capacity 1 with DROP_OLDEST is built as ConflatedChannel, the same type as the conflated
                // case.
                bufferedChannel = (capacity != 1 || bufferOverflow != BufferOverflow.DROP_OLDEST) ? new ArrayChannel(capacity, bufferOverflow, onUndeliveredElement) : new ConflatedChannel(onUndeliveredElement);
            } else {
                bufferedChannel = new LinkedListChannel(onUndeliveredElement);
            }
        } else {
            // Conflated accepts only SUSPEND; any other overflow policy throws.
            if (bufferOverflow != BufferOverflow.SUSPEND) {
                throw new IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow");
            }
            bufferedChannel = new ConflatedChannel(onUndeliveredElement);
        }
        return bufferedChannel;
    }

    /**
     * Bits of mask mark defaulted arguments: 1 sets capacity 0, 2 sets SUSPEND, 4 sets a null
     * callback.
     */
    public static Channel createChannel$default(int capacity, BufferOverflow bufferOverflow, Function1 onUndeliveredElement, int mask, Object marker) {
        if ((mask & 1) != 0) {
            capacity = 0;
        }
        if ((mask & 2) != 0) {
            bufferOverflow = BufferOverflow.SUSPEND;
        }
        if ((mask & 4) != 0) {
            onUndeliveredElement = null;
        }
        return createChannel(capacity, bufferOverflow, onUndeliveredElement);
    }
}
