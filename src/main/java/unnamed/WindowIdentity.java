package unnamed;

/**
 * Identifies the window a view is in; two identities are equal when they name the same window.
 */
public interface WindowIdentity {
}
