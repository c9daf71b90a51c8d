package unnamed;

/**
 * Marks a shared flow that its owner may emit to (kotlinx's MutableSharedFlow, without its members).
 */
public interface EmittableSharedFlow<T> {
}
