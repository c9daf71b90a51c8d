/*
 * Declares a final Callback implementation whose body adds nothing to what Callback provides.
 */
package unnamed;

public final class DefaultCallback implements Callback {
}
