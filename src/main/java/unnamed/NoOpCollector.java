package unnamed;

/**
 * Implements zl1 with no members of its own.
 */
public final class NoOpCollector implements zl1 {
}
