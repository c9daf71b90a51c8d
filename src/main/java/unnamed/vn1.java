package unnamed;

/**
 * Marks a shared flow that its owner may emit to (kotlinx's own is internal to it).
 */
public interface vn1<T> {
}
