/*
 * Empty DiModule that declares no members of its own.
 */
package unnamed;

public final class FallbackModule implements DiModule {
}
