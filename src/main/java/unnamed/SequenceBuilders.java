package unnamed;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import java.util.Iterator;


public class SequenceBuilders {

    /**
     * builderIterator is passed as both scope and continuation, and its next step is set before
     * the iterator is handed out.
     */
    public static final <T> Iterator<T> iterator(Function2<? super SequenceScope<? super T>, ? super Continuation<? super Unit>, ? extends Object> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        SequenceBuilderIterator builderIterator = new SequenceBuilderIterator<>();
        builderIterator.setNextStep(IntrinsicsKt.createCoroutineUnintercepted(block, builderIterator, builderIterator));
        return builderIterator;
    }

    /**
     * Each call to iterator() runs block from the start again, so the sequence can be iterated
     * more than once.
     */
    public static final <T> Sequence<T> sequence(final Function2<? super SequenceScope<? super T>, ? super Continuation<? super Unit>, ? extends Object> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        return new Sequence<T>() {
            @Override
            public Iterator<T> iterator() {
                return SequenceBuilders.iterator(block);
            }
        };
    }
}
