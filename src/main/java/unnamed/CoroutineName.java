/*
 * Coroutine context element that carries a name and is registered under the shared KEY, so a
 * context holds at most one of them. Equality, hash code and text form all depend on the name
 * alone.
 */
package unnamed;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Objects;

import kotlin.coroutines.CoroutineContext;

public final class CoroutineName extends AbstractCoroutineContextElement {

    public static final Key KEY = new Key(null);

    /**
     * Mutable and not set by the protected constructor, so it is null until assigned; two unnamed
     * instances are then equal.
     */
    public String name;

    public static final class Key implements CoroutineContext.Key<CoroutineName> {
        public Key() {
        }

        /**
         * Only forwards to the no-argument constructor; the marker argument is ignored.
         */
        public Key(DefaultConstructorMarker marker) {
            this();
        }
    }

    protected CoroutineName() {
        super(KEY);
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CoroutineName)) {
            return false;
        }
        return Objects.equals(this.name, ((CoroutineName) obj).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.name);
    }

    @Override
    public String toString() {
        return "CoroutineName(" + this.name + ')';
    }
}
