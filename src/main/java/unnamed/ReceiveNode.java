/*
 * Base class for receivers parked in a channel's lock-free queue. Subclasses decide how a waiting
 * receive resumes, including when the channel closes, while this class fixes the offer result and
 * the undelivered-element handler.
 */
package unnamed;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.channels.AbstractChannelKt;
import kotlinx.coroutines.channels.Closed;
import kotlinx.coroutines.channels.ReceiveOrClosed;
import kotlinx.coroutines.internal.LockFreeLinkedListNode;
import kotlinx.coroutines.internal.Symbol;

/**
 * A receiver waiting in a channel's queue (kotlinx keeps its own internal).
 */
public abstract class ReceiveNode<E> extends LockFreeLinkedListNode implements ReceiveOrClosed<E> {

    public abstract void resumeReceiveClosed(Closed<?> closed);

    @Override
    public Symbol getOfferResult() {
        // Every receiver answers with the success symbol, so subclasses need not override this.
        return AbstractChannelKt.OFFER_SUCCESS;
    }

    /**
     * By default there is no handler for an element that is never delivered.
     */
    public Function1<Throwable, Unit> getOnUndeliveredElement(E element) {
        return null;
    }
}
