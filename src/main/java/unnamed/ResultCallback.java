/*
 * Reports a result or an error, and can be cancelled like an RxJava Cancellable.
 */
package unnamed;

import io.reactivex.functions.Cancellable;

public interface  ResultCallback<T> extends Cancellable {
    boolean onSuccess(T data);
    boolean onError(Throwable error);
}
