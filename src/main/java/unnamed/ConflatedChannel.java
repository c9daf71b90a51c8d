/*
 * Channel buffer that holds at most one element in value, with AbstractChannelKt.EMPTY meaning
 * none. An offer either hands the element straight to a waiting receiver or stores it, overwriting
 * any element not yet taken. Polls take the stored element and reset value to EMPTY. Every access
 * to value, and every enqueueing of a receiver, happens under lock.
 */
package unnamed;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CancellableContinuationImplKt;
import kotlinx.coroutines.DebugKt;
import kotlinx.coroutines.channels.AbstractChannelKt;
import kotlinx.coroutines.channels.Closed;
import kotlinx.coroutines.channels.Receive;
import kotlinx.coroutines.channels.ReceiveOrClosed;
import kotlinx.coroutines.internal.Symbol;
import kotlinx.coroutines.selects.SelectInstance;
import kotlinx.coroutines.selects.SelectKt;

import java.util.concurrent.locks.ReentrantLock;

import kotlinx.coroutines.channels.AbstractChannel;
import kotlinx.coroutines.internal.OnUndeliveredElementKt;
import kotlinx.coroutines.internal.UndeliveredElementException;

public class ConflatedChannel<E> extends AbstractChannel<E> {
    public final ReentrantLock lock = new ReentrantLock();
    public Object value = AbstractChannelKt.EMPTY;

    public ConflatedChannel(Function1<? super E, Unit> onUndeliveredElement) {
        super(onUndeliveredElement);
    }

    /**
     * Locked so that registering a waiting receiver cannot interleave with offerInternal, which
     * checks for receivers and stores value under the same lock.
     */
    @Override
    public boolean enqueueReceiveInternal(Receive<? super E> receive) {
        lock.lock();
        try {
            return super.enqueueReceiveInternal(receive);
        } finally {
            this.lock.unlock();
        }
    }


    @Override
    public final boolean isBufferAlwaysEmpty() {
        return false;
    }

    @Override
    public final boolean isBufferEmpty() {
        return this.value == AbstractChannelKt.EMPTY;
    }

    @Override
    public void onCancelIdempotent(boolean cause) {
        UndeliveredElementException undeliveredElementException;
        ReentrantLock reentrantLock = this.lock;
        lock.lock();
        try {
            undeliveredElementException = this.replaceValue(AbstractChannelKt.EMPTY);
        }
        finally {
            reentrantLock.unlock();
        }
        super.onCancelIdempotent(cause);
        if (undeliveredElementException != null) throw undeliveredElementException;
    }

    @Override
    public final boolean isBufferAlwaysFull() {
        return false;
    }
    @Override
    public final boolean isBufferFull() {
        return false;
    }

    @Override
    public Object pollInternal() {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        Object result;
        try {
            result = this.value;
            // sentinel object
            if (result == AbstractChannelKt.EMPTY) {
                // With nothing buffered, the result is the Closed token if the channel is closed
                // for send, otherwise POLL_FAILED. Value is left unchanged.
                Object closedForSend = this.getClosedForSend();
                return closedForSend == null ? AbstractChannelKt.POLL_FAILED : closedForSend;
            }
            this.value = AbstractChannelKt.EMPTY;
        }
        finally {
            reentrantLock.unlock();
        }
        return result;
    }

    @Override
    public Object pollSelectInternal(SelectInstance<?> select) {
        this.lock.lock();
        Object result;
        try {
            result = this.value;
            // sentinel object
            if (result == AbstractChannelKt.EMPTY) {
                Object closedForSend = this.getClosedForSend();
                return closedForSend == null ? AbstractChannelKt.POLL_FAILED : closedForSend;
            }
            // If the select clause was already won elsewhere, ALREADY_SELECTED is returned and the
            // element stays buffered for another receiver.
            if (!select.trySelect()) {
                return SelectKt.getALREADY_SELECTED();
            }
            result = this.value;
            this.value = AbstractChannelKt.EMPTY;
        }
        finally {
            this.lock.unlock();
        }
        return result;
    }

    @Override
    public Object offerInternal(E e) {
        ReceiveOrClosed<E> receive;
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            Closed<?> closed = this.getClosedForSend();
            if (closed != null) {
                return closed;
            }
            // sentinel
            if (this.value == AbstractChannelKt.EMPTY) {
                Symbol token;
                // Hands e to the first waiting receiver. A null token means that receiver can no
                // longer take it, so the next one is tried. With no receiver left, e is stored; a
                // Closed entry is returned as is.
                do {
                    if ((receive = this.takeFirstReceiveOrPeekClosed()) == null) {
                        this.value = e;
                        return AbstractChannelKt.OFFER_SUCCESS;
                    }
                    if (receive instanceof Closed) return receive;
                } while ((token = receive.tryResumeReceive(e, null)) == null);

                if (DebugKt.getASSERTIONS_ENABLED() && !(token == CancellableContinuationImplKt.RESUME_TOKEN)) {
                    throw new AssertionError();
                }
            } else {
                // Overwrites the element not yet taken. The handler's exception is thrown only
                // after the new value is stored, and the finally block still releases the lock.
                UndeliveredElementException cause = this.replaceValue(e);
                if (cause != null) throw cause;
                return AbstractChannelKt.OFFER_SUCCESS;
            }
        }
        finally {
            reentrantLock.unlock();
        }
        // Completing the resume runs after the lock is released, so the receiver's continuation
        // never runs while lock is held.
        receive.completeResumeReceive(e);
        return receive.getOfferResult();
    }

    /**
     * Every caller holds lock. Returns, rather than throws, any exception from
     * onUndeliveredElement for the replaced element, so the caller decides when to raise it. With
     * EMPTY stored or no handler set, it returns null.
     */
    public final UndeliveredElementException replaceValue(Object object) {
        Object object2 = this.value;
        UndeliveredElementException undeliveredElementException = null;
        if (object2 != AbstractChannelKt.EMPTY) {
            Function1<E, Unit> handler = this.onUndeliveredElement;
            if (handler != null) {
                undeliveredElementException = OnUndeliveredElementKt.callUndeliveredElementCatchingException(handler, (E) object2, null);
            }
        }
        this.value = object;
        return undeliveredElementException;
    }

    @Override
    public String getBufferDebugString() {
        return Intrinsics.stringPlus("(value=", this.value) + ')';
    }

}
