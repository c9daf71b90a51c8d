/*
 * Abstract Throwable callback, also callable as a Kotlin Function1 returning Unit.
 */
package unnamed;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class ErrorHandler implements Function1<Throwable, Unit> {
   public abstract void handle(Throwable error);
}
