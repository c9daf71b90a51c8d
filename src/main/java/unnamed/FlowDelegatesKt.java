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
    public static final <T, R> Flow<R> transformMerge(Flow<? extends T> flow, Function3<? super FlowCollector<? super R>, ? super T, ? super Continuation<? super Unit>, ? extends Object> function3) {
        return FlowKt.transformLatest(flow, function3);
    }

    public static final <T> Flow<T> bufferFlow(Flow<? extends T> flow, int i, BufferOverflow bufferOverflow) {
        return FlowKt.buffer(flow, i, bufferOverflow);
    }

    /**
     * Bits of i2 pick the defaults: 1 gives capacity -2 (buffered), 2 gives SUSPEND.
     */
    public static Flow bufferFlowWithDefaults(Flow flow, int i, BufferOverflow bufferOverflow, int i2, Object obj) {
        return FlowKt.buffer(flow, (i2 & 1) != 0 ? -2 : i, (i2 & 2) != 0 ? BufferOverflow.SUSPEND : bufferOverflow);
    }

    /**
     * Returns whatever FlowKt.catchImpl returns; this method catches nothing itself.
     */
    public static final <T> Object catchFlowErrors(Flow<? extends T> flow, FlowCollector<? super T> collector, Continuation<? super Throwable> continuation) {
        return FlowKt.catchImpl(flow, collector, continuation);
    }

    public static final Object drainFlow(Flow<?> flow, Continuation<? super Unit> continuation) {
        return FlowKt.collect(flow, continuation);
    }

    public static final <T> Object foldFlow(Flow<? extends T> flow, Function2<? super T, ? super Continuation<? super Unit>, ? extends Object> function2, Continuation<? super Unit> continuation) {
        return flow.collect((FlowCollector) (value, cont) -> ((Function2) function2).invoke(value, cont), (Continuation) continuation);
    }

    public static final <T> Object countFlow(Flow<? extends T> flow, Continuation<? super Integer> continuation) {
        return FlowKt.count(flow, continuation);
    }

    public static final <T> Object countFlowIf(Flow<? extends T> flow, Function2<? super T, ? super Continuation<? super Boolean>, ? extends Object> function2, Continuation<? super Integer> continuation) {
        return FlowKt.count(flow, function2, continuation);
    }

    public static final <T> Flow<T> distinctFlow(Flow<? extends T> flow) {
        return FlowKt.distinctUntilChanged(flow);
    }

    public static final <T> Object emitAllFromChannel(FlowCollector<? super T> collector, ReceiveChannel<? extends T> receiveChannel, Continuation<? super Unit> continuation) {
        return FlowKt.emitAll(collector, receiveChannel, continuation);
    }

    public static final <T> Object emitAllFromFlow(FlowCollector<? super T> collector, Flow<? extends T> flow, Continuation<? super Unit> continuation) {
        return FlowKt.emitAll(collector, flow, continuation);
    }

    public static final void ignoreEmissions(FlowCollector<?> collector) {
        FlowKt.ensureActive(collector);
    }

    public static final <T> Object reduceFlow(Flow<? extends T> flow, Continuation<? super T> continuation) {
        return FlowKt.first(flow, continuation);
    }

    public static final <T> Object firstFlowMatching(Flow<? extends T> flow, Function2<? super T, ? super Continuation<? super Boolean>, ? extends Object> function2, Continuation<? super T> continuation) {
        return FlowKt.first(flow, function2, continuation);
    }

    public static final <T> Object lastFlow(Flow<? extends T> flow, Continuation<? super T> continuation) {
        return FlowKt.firstOrNull(flow, continuation);
    }

    public static final <T> Object lastFlowMatching(Flow<? extends T> flow, Function2<? super T, ? super Continuation<? super Boolean>, ? extends Object> function2, Continuation<? super T> continuation) {
        return FlowKt.firstOrNull(flow, function2, continuation);
    }

    /**
     * The two long values go through in the order given; their meaning is set by
     * FlowKt.fixedPeriodTicker.
     */
    public static final ReceiveChannel<Unit> fixedDelayTicker(CoroutineScope coroutineScope, long j, long j2) {
        return FlowKt.fixedPeriodTicker(coroutineScope, j, j2);
    }

    /**
     * Bit 2 of i gives an initial delay equal to the period j.
     */
    public static ReceiveChannel fixedDelayTickerWithDefaults(CoroutineScope coroutineScope, long j, long j2, int i, Object obj) {
        return FlowKt.fixedPeriodTicker(coroutineScope, j, (i & 2) != 0 ? j : j2);
    }

    public static final <T> Flow<T> flowFromBuilder(Function2<? super FlowCollector<? super T>, ? super Continuation<? super Unit>, ? extends Object> function2) {
        return FlowKt.flow(function2);
    }

    public static final <T> Flow<T> flowOf(T t) {
        return FlowKt.flowOf(t);
    }

    public static final <T> Object singleFlow(Flow<? extends T> flow, Continuation<? super T> continuation) {
        return FlowKt.last(flow, continuation);
    }

    public static final <T> Object requireSingle(Flow<? extends T> flow, Continuation<? super T> continuation) {
        return FlowKt.lastOrNull(flow, continuation);
    }

    public static final <T, R> Flow<R> transformLatest(Flow<? extends T> flow, Function2<? super T, ? super Continuation<? super R>, ? extends Object> function2) {
        return FlowKt.mapLatest(flow, function2);
    }

    public static final <S, T extends S> Object reduceFlowAccumulate(Flow<? extends T> flow, Function3<? super S, ? super T, ? super Continuation<? super S>, ? extends Object> function3, Continuation<? super S> continuation) {
        return FlowKt.reduce(flow, function3, continuation);
    }

    public static final <T> Object firstOrNullFlow(Flow<? extends T> flow, Continuation<? super T> continuation) {
        return FlowKt.single(flow, continuation);
    }

    public static final <T> Object singleOrNullFlow(Flow<? extends T> flow, Continuation<? super T> continuation) {
        return FlowKt.singleOrNull(flow, continuation);
    }

    /**
     * The collection c is handed on as given and is the target the helper fills.
     */
    public static final <T, C extends Collection<? super T>> Object toCollectionFlow(Flow<? extends T> flow, C c, Continuation<? super C> continuation) {
        return FlowKt.toCollection(flow, c, continuation);
    }
}
