package unnamed;

/**
 * Implements Flow without adding any members of its own.
 */
public final class EmptyCallback implements Flow {
}
