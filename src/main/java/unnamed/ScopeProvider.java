package unnamed;

/**
 * Adds nothing to Cancellable. Implementers need only Cancellable's members.
 */
public interface ScopeProvider extends Cancellable {
}
