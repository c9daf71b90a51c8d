/*
 * Wraps one linked-list node so it can be kept and printed as "Removed[node]".
 */
package unnamed;
import kotlinx.coroutines.internal.LockFreeLinkedListNode;

public final class RemovedItem {
    public final LockFreeLinkedListNode item;

    public RemovedItem(LockFreeLinkedListNode item) {
        this.item = item;
    }

    @Override
    public String toString() {
        return "Removed[" + this.item + ']';
    }
}
