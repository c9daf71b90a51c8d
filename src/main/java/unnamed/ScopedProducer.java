/*
 * Declares two methods that take suspend blocks producing R: one takes a millisecond delay value,
 * the other a select clause whose value the transform receives.
 */
package unnamed;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.selects.SelectClause1;

public interface ScopedProducer<R> {
    void launchDelayed(long delayMs, Function1<? super Continuation<? super R>, ? extends Object> block);

    <Q> void launchWith(SelectClause1<? extends Q> source, Function2<? super Q, ? super Continuation<? super R>, ? extends Object> transform);
}
