package unnamed;

import org.apache.commons.lang3.function.FailableLongUnaryOperator;

/**
 * Joins two long operators. applyAsLong runs first, then second on its result. andThen and compose
 * pass this chain itself, so chains can nest.
 */
public final class FailableLongUnaryChain implements FailableLongUnaryOperator {
    public final FailableLongUnaryOperator first;
    public final FailableLongUnaryOperator second;

    public FailableLongUnaryChain(FailableLongUnaryOperator failableLongUnaryOperator, FailableLongUnaryOperator failableLongUnaryOperator2) {
        first = failableLongUnaryOperator;
        second = failableLongUnaryOperator2;
    }

    @Override
    public FailableLongUnaryOperator andThen(FailableLongUnaryOperator after) {
        return FailableLongUnaryOperator.super.andThen(after);
    }

    @Override
    public final long applyAsLong(long value) throws Throwable {
        return second.applyAsLong(first.applyAsLong(value));
    }

    @Override
    public FailableLongUnaryOperator compose(FailableLongUnaryOperator before) {
        return FailableLongUnaryOperator.super.compose(before);
    }
}
