package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public interface ContinuationInterceptor extends CoroutineContext.Element {
    public static final Key KEY = Key.INSTANCE;

    public static final class Key implements CoroutineContext.Key<ContinuationInterceptor> {
        public static final Key INSTANCE = new Key();
    }

    public static final class ContinuationInterceptorDefaults {
        /**
         * A plain key matches only KEY. A polymorphic key matches when it accepts this element's
         * own key.
         */
        public static <E extends CoroutineContext.Element> E get(ContinuationInterceptor continuationInterceptor, CoroutineContext.Key<E> key) {
            RuntimeChecks.checkParameter(continuationInterceptor, "this");
            RuntimeChecks.checkParameter(key, "key");
            if (!(key instanceof PolymorphicKey)) {
                if (ContinuationInterceptor.KEY == key) {
                    return (E) continuationInterceptor;
                }
                return null;
            }
            // Polymorphic keys match this element through its own key.
            PolymorphicKey polymorphicKey = (PolymorphicKey) key;
            if (!polymorphicKey.matches(continuationInterceptor.getKey())) {
                return null;
            }
            E e = (E) polymorphicKey.cast(continuationInterceptor);
            // A cast yielding null or a non-element counts as no match.
            if (e instanceof CoroutineContext.Element) {
                return e;
            }
            return null;
        }

        /**
         * Yields an empty context when the key would find this interceptor. Any other key leaves
         * the context unchanged.
         */
        public static CoroutineContext minusKey(ContinuationInterceptor continuationInterceptor, CoroutineContext.Key<?> key) {
            RuntimeChecks.checkParameter(continuationInterceptor, "this");
            RuntimeChecks.checkParameter(key, "key");
            if (!(key instanceof PolymorphicKey)) {
                return ContinuationInterceptor.KEY == key ? EmptyCoroutineContext.INSTANCE : continuationInterceptor;
            }
            PolymorphicKey polymorphicKey = (PolymorphicKey) key;
            return (!polymorphicKey.matches(continuationInterceptor.getKey()) || polymorphicKey.cast(continuationInterceptor) == null) ? continuationInterceptor : EmptyCoroutineContext.INSTANCE;
        }
    }

    <T> SuspendedContinuation<T> interceptContinuation(SuspendedContinuation<? super T> continuation);

    void releaseInterceptedContinuation(SuspendedContinuation<?> continuation);
}
