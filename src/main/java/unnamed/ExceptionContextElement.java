/*
 * A coroutine context element that carries a Throwable under one shared static Key. Every
 * CoroutineContext operation delegates to the standard Element default implementations, so get
 * returns this element, and minusKey removes it, only when they are asked for KEY.
 */
package unnamed;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.coroutines.CoroutineContext;

public final class ExceptionContextElement implements CoroutineContext.Element {
    public final Throwable exception;
    public final CoroutineContext.Key<?> key;
    /**
     * Every instance uses this one key, so adding a second element to a context replaces the
     * first.
     */
    public static final Key KEY = new Key(null);

    public ExceptionContextElement(Throwable e) {
        this.exception = e;
        this.key = KEY;
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        return CoroutineContext.Element.DefaultImpls.fold(this, initial, operation);
    }

    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public CoroutineContext.Key<?> getKey() {
        return this.key;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.Element.DefaultImpls.plus(this, context);
    }

    public static final class Key implements CoroutineContext.Key<ExceptionContextElement> {
        public Key() {
        }

        /**
         * The marker argument is ignored; it only delegates to the no-argument constructor.
         */
        public Key(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
