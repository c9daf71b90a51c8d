/*
 * Implements DataFlow for Long values and adds no members of its own.
 */
package unnamed;

public final class LongSelectable implements DataFlow<Long> {
}
