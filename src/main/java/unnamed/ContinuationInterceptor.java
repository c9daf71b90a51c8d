/*
 * Defines a coroutine context element that intercepts continuations and is stored under a single
 * shared key. The defaults class supplies the lookup and removal logic for this element. A plain
 * key matches only when it is that exact key instance. A polymorphic key defers to Kotlin's
 * helpers, so a subclass key can still find or remove this element.
 */
package unnamed;
import kotlin.coroutines.AbstractCoroutineContextKey;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContextImplKt;
import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public interface ContinuationInterceptor extends CoroutineContext.Element {
    /**
     * The defaults recognize the interceptor key by identity comparison against this instance.
     */
    public static final Key KEY = Key.INSTANCE;

    public static final class Key implements CoroutineContext.Key<ContinuationInterceptor> {
        public static final Key INSTANCE = new Key();
    }

    public static final class ContinuationInterceptorDefaults {
        public static <E extends CoroutineContext.Element> E get(ContinuationInterceptor continuationInterceptor, CoroutineContext.Key<E> key) {
            Intrinsics.checkNotNullParameter(continuationInterceptor, "this");
            Intrinsics.checkNotNullParameter(key, "key");
            if (!(key instanceof AbstractCoroutineContextKey)) {
                if (ContinuationInterceptor.KEY == key) {
                    return (E) continuationInterceptor;
                }
                // Any other non-polymorphic key finds nothing in this single-element context.
                return null;
            }
            // Polymorphic keys match this element through its own key.
            return CoroutineContextImplKt.getPolymorphicElement(continuationInterceptor, key);
        }

        public static CoroutineContext minusKey(ContinuationInterceptor continuationInterceptor, CoroutineContext.Key<?> key) {
            Intrinsics.checkNotNullParameter(continuationInterceptor, "this");
            Intrinsics.checkNotNullParameter(key, "key");
            if (!(key instanceof AbstractCoroutineContextKey)) {
                // Removing its own key leaves an empty context; any other key leaves the element
                // unchanged.
                return ContinuationInterceptor.KEY == key ? EmptyCoroutineContext.INSTANCE : continuationInterceptor;
            }
            return CoroutineContextImplKt.minusPolymorphicKey(continuationInterceptor, key);
        }
    }

    <T> Continuation<T> interceptContinuation(Continuation<? super T> continuation);

    void releaseInterceptedContinuation(Continuation<?> continuation);
}
