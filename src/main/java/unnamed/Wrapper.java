/*
 * Holds a single WrappedItem reference that callers may reassign directly.
 */
package unnamed;

public class Wrapper {
    public WrappedItem target;

    public Wrapper(WrappedItem target) {
        this.target = target;
    }
}
