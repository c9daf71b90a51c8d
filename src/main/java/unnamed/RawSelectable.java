/*
 * Implements the raw DataFlow type and adds no members of its own.
 */
package unnamed;

public final class RawSelectable implements DataFlow {
}
