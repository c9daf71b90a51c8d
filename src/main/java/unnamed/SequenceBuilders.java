/*
 * Adapts the standard library's coroutine-based sequence builders for Java callers: sequence wraps
 * a block in a lazy Sequence, and iterator runs the block step by step as items are pulled.
 */
package unnamed;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequenceScope;
import kotlin.sequences.SequencesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import java.util.Iterator;


public class SequenceBuilders {

    /**
     * Builds the iterator with the standard library's sequence builder.
     */
    public static final <T> Iterator<T> iterator(Function2<? super SequenceScope<? super T>, ? super Continuation<? super Unit>, ? extends Object> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        return SequencesKt.iterator(block);
    }

    public static final <T> Sequence<T> sequence(final Function2<? super SequenceScope<? super T>, ? super Continuation<? super Unit>, ? extends Object> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        // Each iterator() call starts a fresh run of block, so the sequence can be iterated more
        // than once, repeating any side effects of the block.
        return new Sequence<T>() {
            @Override
            public Iterator<T> iterator() {
                return SequenceBuilders.iterator(block);
            }
        };
    }
}
