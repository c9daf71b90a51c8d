/*
 * Exposes kotlinx flow operators as static Java methods. Suspending operators take a Continuation
 * as their last argument and return Object, which is either the result or the coroutine suspension
 * marker. The WithDefaults variants read bits of a mask to swap in default values, then call the
 * same helper as their plain variant. No state is shared, and calls need no set order.
 */
package unnamed;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import java.util.Collection;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.ReceiveChannel;
import kotlinx.coroutines.flow.FlowKt;

/**
 * Every method only forwards its arguments, in the same order, to a kotlinx FlowKt helper,
 * and returns that result unchanged.
 */
public final class FlowDelegatesKt {
    /**
     * Each new upstream value cancels the transform still running for the previous value, so only
     * the latest value's transform runs to completion.
     */
    public static final <T, R> Flow<R> transformLatest(Flow<? extends T> flow, Function3<? super FlowCollector<? super R>, ? super T, ? super Continuation<? super Unit>, ? extends Object> transform) {
        return FlowKt.transformLatest(flow, transform);
    }

    /**
     * The capacity and overflow policy are passed on unchanged, so any validation of the pair is
     * left to FlowKt.buffer.
     */
    public static final <T> Flow<T> buffer(Flow<? extends T> flow, int capacity, BufferOverflow bufferOverflow) {
        return FlowKt.buffer(flow, capacity, bufferOverflow);
    }

    /**
     * Bits of mask pick the defaults: 1 gives capacity -2 (buffered), 2 gives SUSPEND.
     */
    public static Flow bufferWithDefaults(Flow flow, int capacity, BufferOverflow bufferOverflow, int mask, Object marker) {
        // With mask 3 this becomes buffer(flow, -2, SUSPEND), whatever was passed in. With mask 0
        // both arguments go through as given. With mask 2 the given capacity is kept and the
        // policy becomes SUSPEND.
        return FlowKt.buffer(flow, (mask & 1) != 0 ? -2 : capacity, (mask & 2) != 0 ? BufferOverflow.SUSPEND : bufferOverflow);
    }

    /**
     * Returns whatever FlowKt.catchImpl returns; this method catches nothing itself.
     */
    public static final <T> Object catchImpl(Flow<? extends T> flow, FlowCollector<? super T> collector, Continuation<? super Throwable> continuation) {
        return FlowKt.catchImpl(flow, collector, continuation);
    }

    /**
     * Runs the flow to completion and discards every value, so it is useful only for the flow's
     * side effects.
     */
    public static final Object collect(Flow<?> flow, Continuation<? super Unit> continuation) {
        return FlowKt.collect(flow, continuation);
    }

    public static final <T> Object collect(Flow<? extends T> flow, Function2<? super T, ? super Continuation<? super Unit>, ? extends Object> action, Continuation<? super Unit> continuation) {
        // Wraps action in a FlowCollector lambda, so each emitted value and its continuation go
        // straight to action.invoke. Whatever invoke returns, including a suspension marker,
        // becomes the result of emit.
        return flow.collect((FlowCollector) (value, cont) -> ((Function2) action).invoke(value, cont), (Continuation) continuation);
    }

    public static final <T> Object count(Flow<? extends T> flow, Continuation<? super Integer> continuation) {
        return FlowKt.count(flow, continuation);
    }

    /**
     * Counts only the values for which the suspending predicate returns true.
     */
    public static final <T> Object count(Flow<? extends T> flow, Function2<? super T, ? super Continuation<? super Boolean>, ? extends Object> predicate, Continuation<? super Integer> continuation) {
        return FlowKt.count(flow, predicate, continuation);
    }

    /**
     * Drops a value only when it equals the one just before it. For 1, 1, 2, 1 it emits 1, 2, 1.
     */
    public static final <T> Flow<T> distinctUntilChanged(Flow<? extends T> flow) {
        return FlowKt.distinctUntilChanged(flow);
    }

    /**
     * Emits every element received from the channel into the collector, until the channel is
     * closed.
     */
    public static final <T> Object emitAll(FlowCollector<? super T> collector, ReceiveChannel<? extends T> receiveChannel, Continuation<? super Unit> continuation) {
        return FlowKt.emitAll(collector, receiveChannel, continuation);
    }

    public static final <T> Object emitAll(FlowCollector<? super T> collector, Flow<? extends T> flow, Continuation<? super Unit> continuation) {
        return FlowKt.emitAll(collector, flow, continuation);
    }

    public static final void ensureActive(FlowCollector<?> collector) {
        FlowKt.ensureActive(collector);
    }

    /**
     * Throws NoSuchElementException on an empty flow. Collection stops after the first value.
     */
    public static final <T> Object first(Flow<? extends T> flow, Continuation<? super T> continuation) {
        return FlowKt.first(flow, continuation);
    }

    public static final <T> Object first(Flow<? extends T> flow, Function2<? super T, ? super Continuation<? super Boolean>, ? extends Object> predicate, Continuation<? super T> continuation) {
        return FlowKt.first(flow, predicate, continuation);
    }

    /**
     * Gives null instead of throwing when the flow is empty.
     */
    public static final <T> Object firstOrNull(Flow<? extends T> flow, Continuation<? super T> continuation) {
        return FlowKt.firstOrNull(flow, continuation);
    }

    public static final <T> Object firstOrNull(Flow<? extends T> flow, Function2<? super T, ? super Continuation<? super Boolean>, ? extends Object> predicate, Continuation<? super T> continuation) {
        return FlowKt.firstOrNull(flow, predicate, continuation);
    }

    /**
     * The two long values go through in the order given; their meaning is set by
     * FlowKt.fixedPeriodTicker.
     */
    public static final ReceiveChannel<Unit> fixedPeriodTicker(CoroutineScope coroutineScope, long delayMillis, long initialDelayMillis) {
        return FlowKt.fixedPeriodTicker(coroutineScope, delayMillis, initialDelayMillis);
    }

    /**
     * Bit 2 of mask gives an initial delay equal to the period delayMillis.
     */
    public static ReceiveChannel fixedPeriodTickerWithDefaults(CoroutineScope coroutineScope, long delayMillis, long initialDelayMillis, int mask, Object marker) {
        // With delayMillis 1000, initialDelayMillis 0 and mask 2, the ticker starts after 1000
        // instead of 0.
        return FlowKt.fixedPeriodTicker(coroutineScope, delayMillis, (mask & 2) != 0 ? delayMillis : initialDelayMillis);
    }

    public static final <T> Flow<T> flow(Function2<? super FlowCollector<? super T>, ? super Continuation<? super Unit>, ? extends Object> block) {
        return FlowKt.flow(block);
    }

    /**
     * Builds a flow that emits exactly this one value and then completes.
     */
    public static final <T> Flow<T> flowOf(T value) {
        return FlowKt.flowOf(value);
    }

    public static final <T> Object last(Flow<? extends T> flow, Continuation<? super T> continuation) {
        return FlowKt.last(flow, continuation);
    }

    /**
     * Returns null for an empty flow, while last throws in that case.
     */
    public static final <T> Object lastOrNull(Flow<? extends T> flow, Continuation<? super T> continuation) {
        return FlowKt.lastOrNull(flow, continuation);
    }

    public static final <T, R> Flow<R> mapLatest(Flow<? extends T> flow, Function2<? super T, ? super Continuation<? super R>, ? extends Object> transform) {
        return FlowKt.mapLatest(flow, transform);
    }

    /**
     * Starts from the first value as the accumulator. An empty flow throws NoSuchElementException.
     */
    public static final <S, T extends S> Object reduce(Flow<? extends T> flow, Function3<? super S, ? super T, ? super Continuation<? super S>, ? extends Object> operation, Continuation<? super S> continuation) {
        return FlowKt.reduce(flow, operation, continuation);
    }

    /**
     * Throws when the flow is empty or emits more than one value. singleOrNull returns null in
     * both of those cases.
     */
    public static final <T> Object single(Flow<? extends T> flow, Continuation<? super T> continuation) {
        return FlowKt.single(flow, continuation);
    }

    public static final <T> Object singleOrNull(Flow<? extends T> flow, Continuation<? super T> continuation) {
        return FlowKt.singleOrNull(flow, continuation);
    }

    /**
     * The destination collection is handed on as given and is the one the helper fills.
     */
    public static final <T, C extends Collection<? super T>> Object toCollection(Flow<? extends T> flow, C destination, Continuation<? super C> continuation) {
        // Completes with the same destination instance once the flow ends, so the caller can keep
        // its own reference.
        return FlowKt.toCollection(flow, destination, continuation);
    }
}
