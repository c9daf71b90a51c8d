package unnamed;

/**
 * Marker type for a flow of values of type T; it declares no members.
 */
public interface DataFlow<T> {
}
