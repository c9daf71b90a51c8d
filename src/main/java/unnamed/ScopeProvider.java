/*
 * Marks a type as an RxJava Cancellable without adding any members.
 */
package unnamed;

import io.reactivex.functions.Cancellable;

public interface ScopeProvider extends Cancellable {
}
