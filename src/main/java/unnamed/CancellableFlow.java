package unnamed;

/**
 * Marks a flow whose collection stops when the collector is cancelled (kotlinx's own is internal to it).
 */
public interface CancellableFlow<T> {
}
