package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Weak reference that keeps the hash code of its referent, or 0 for a null referent.
 */
public final class HashedWeakReference<T> extends WeakReference<T> {
    /**
     * Captured at construction because get() returns null once the referent is collected, so the
     * hash stays usable after that.
     */
    public final int hash;


    public HashedWeakReference(T referent, ReferenceQueue<T> queue) {
        super(referent, queue);
        hash = referent != null ? referent.hashCode() : 0;
    }
}
