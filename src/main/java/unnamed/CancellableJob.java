/*
 * A Cancellable that can also be asked for a CancellationException.
 */
package unnamed;
import io.reactivex.functions.Cancellable;

import java.util.concurrent.CancellationException;

public interface CancellableJob extends Cancellable {
    CancellationException getCancellationException();
}
