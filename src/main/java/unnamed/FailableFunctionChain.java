package unnamed;

import org.apache.commons.lang3.function.FailableFunction;

/**
 * Joins two functions. apply runs first, then second on its result. andThen and compose pass this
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
    public FailableFunction andThen(FailableFunction after) {
        return FailableFunction.super.andThen(after);
    }

    @Override
    public final Object apply(Object obj) throws Throwable {
        return second.apply(first.apply(obj));
    }

    @Override
    public FailableFunction compose(FailableFunction before) {
        return FailableFunction.super.compose(before);
    }
}
