package unnamed;

import org.apache.commons.lang3.function.FailableLongUnaryOperator;

/**
 * Joins two long operators. applyAsLong passes both and the value to t22.d. andThen and compose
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
    public FailableLongUnaryOperator andThen(FailableLongUnaryOperator failableLongUnaryOperator) {
        return t22.a(this, failableLongUnaryOperator);
    }

    @Override
    public final long applyAsLong(long value) throws Throwable {
        return t22.d(first, second, value);
    }

    @Override
    public FailableLongUnaryOperator compose(FailableLongUnaryOperator failableLongUnaryOperator) {
        return t22.b(this, failableLongUnaryOperator);
    }
}
