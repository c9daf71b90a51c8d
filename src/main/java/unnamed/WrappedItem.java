package unnamed;

/** Marker type; it declares no members. */
public interface WrappedItem {
}
