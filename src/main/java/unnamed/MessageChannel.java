/*
 * Channel contract: elements go in by offer or by suspending send, close takes an optional cause,
 * and invokeOnClose registers a handler.
 */
package unnamed;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public interface MessageChannel<E> {
    Object offer(E element);

    Object send(E element, Continuation<? super Unit> completion);

    void invokeOnClose(Function1<? super Throwable, Unit> handler);

    boolean close(Throwable cause);

    final class ChannelDefaults {
        /**
         * Default-argument bridge for close: a non-null obj marks a super call and is refused; bit
         * 0 of i drops the cause to null.
         */
        public static /* synthetic */ boolean close$default(MessageChannel channel, Throwable th, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: close");
            }
            if ((i & 1) != 0) {
                th = null;
            }
            return channel.close(th);
        }
    }
}
