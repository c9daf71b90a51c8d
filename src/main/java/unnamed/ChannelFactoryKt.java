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
    public static final <E> Channel<E> createChannel(int i, BufferOverflow bufferOverflow, Function1<? super E, Unit> function1) {
        AbstractChannel bufferedChannel;
        if (i == -2) {
            int defaultBufferSize = bufferOverflow == BufferOverflow.SUSPEND ? Channel.Factory.getCHANNEL_DEFAULT_CAPACITY$kotlinx_coroutines_core() : 1;
            bufferedChannel = new ArrayChannel(defaultBufferSize, bufferOverflow, function1);
        } else if (i != -1) {
            // Rendezvous stays rendezvous only under SUSPEND; with a drop policy it becomes a
            // one-slot wk1.
            if (i == 0) {
                bufferedChannel = bufferOverflow == BufferOverflow.SUSPEND ? new RendezvousChannel(function1) : new ArrayChannel(1, bufferOverflow, function1);
            } else if (i != Integer.MAX_VALUE) {
                // Capacity 1 with DROP_OLDEST is built as el1, the same type as the conflated
                // case.
                bufferedChannel = (i != 1 || bufferOverflow != BufferOverflow.DROP_OLDEST) ? new ArrayChannel(i, bufferOverflow, function1) : new ConflatedChannel(function1);
            } else {
                bufferedChannel = new LinkedListChannel(function1);
            }
        } else {
            // Conflated accepts only SUSPEND; any other overflow policy throws.
            if (bufferOverflow != BufferOverflow.SUSPEND) {
                throw new IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow".toString());
            }
            bufferedChannel = new ConflatedChannel(function1);
        }
        return bufferedChannel;
    }

    /**
     * Bits of i2 mark defaulted arguments: 1 sets capacity 0, 2 sets SUSPEND, 4 sets a null
     * callback.
     */
    public static Channel createChannel$default(int i, BufferOverflow bufferOverflow, Function1 function1, int i2, Object obj) {
        if ((i2 & 1) != 0) {
            i = 0;
        }
        if ((i2 & 2) != 0) {
            bufferOverflow = BufferOverflow.SUSPEND;
        }
        if ((i2 & 4) != 0) {
            function1 = null;
        }
        return createChannel(i, bufferOverflow, function1);
    }
}
