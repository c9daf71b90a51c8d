package unnamed;

/**
 * Wraps the removed item; toString prints it as Removed[item].
 */
public final class RemovedItem {
    public final Item item;

    public RemovedItem(Item item) {
        this.item = item;
    }

    @Override
    public String toString() {
        return "Removed[" + this.item + ']';
    }
}
