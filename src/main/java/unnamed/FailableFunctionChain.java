package unnamed;

import org.apache.commons.lang3.function.FailableFunction;

/**
 * Joins two functions. apply hands both and the input to h22.c. andThen and compose pass this
 * chain itself, so chains can nest.
 */
public final class FailableFunctionChain implements FailableFunction {
    public final FailableFunction first;
    public final FailableFunction second;

    public FailableFunctionChain(FailableFunction failableFunction, FailableFunction failableFunction2) {
        first = failableFunction;
        second = failableFunction2;
    }

    @Override
    public FailableFunction andThen(FailableFunction n) {
        return h22.a(this, n);
    }

    @Override
    public final Object apply(Object obj) throws Throwable {
        return h22.c(first, second, obj);
    }

    @Override
    public FailableFunction compose(FailableFunction n) {
        return h22.b(this, n);
    }
}
