package unnamed;

import java.util.Collection;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.ReceiveChannel;
import kotlinx.coroutines.flow.FlowKt__ChannelsKt;
import kotlinx.coroutines.flow.FlowKt__CollectionKt;
import kotlinx.coroutines.flow.FlowKt__CountKt;
import kotlinx.coroutines.flow.FlowKt__DelayKt;
import kotlinx.coroutines.flow.FlowKt__DistinctKt;
import kotlinx.coroutines.flow.FlowKt__EmittersKt;
import kotlinx.coroutines.flow.FlowKt__ErrorsKt;
import kotlinx.coroutines.flow.FlowKt__MergeKt;
import kotlinx.coroutines.flow.FlowKt__ReduceKt;

/**
 * Every method only forwards its arguments, in the same order, to a kotlinx flow helper or to pm1,
 * om1 or lm1, and returns that result unchanged.
 */
public final class FlowDelegatesKt {
    public static final <T, R> yl1<R> transformMerge(yl1<? extends T> flow, fd1<? super zl1<? super R>, ? super T, ? super sb1<? super o91>, ? extends Object> function3) {
        return FlowKt__MergeKt.b(flow, function3);
    }

    public static final <T> yl1<T> bufferFlow(yl1<? extends T> flow, int i, BufferOverflow bufferOverflow) {
        return pm1.a(flow, i, bufferOverflow);
    }

    /**
     * i2 and obj pass through to pm1.b untouched; this method reads neither.
     */
    public static yl1 bufferFlowWithDefaults(yl1 flow, int i, BufferOverflow bufferOverflow, int i2, Object obj) {
        return pm1.b(flow, i, bufferOverflow, i2, obj);
    }

    /**
     * Returns whatever FlowKt__ErrorsKt.a returns; this method catches nothing itself.
     */
    public static final <T> Object catchFlowErrors(yl1<? extends T> flow, zl1<? super T> collector, sb1<? super Throwable> continuation) {
        return FlowKt__ErrorsKt.a(flow, collector, continuation);
    }

    public static final Object drainFlow(yl1<?> flow, sb1<? super o91> continuation) {
        return om1.a(flow, continuation);
    }

    public static final <T> Object foldFlow(yl1<? extends T> flow, ed1<? super T, ? super sb1<? super o91>, ? extends Object> function2, sb1<? super o91> continuation) {
        return om1.b(flow, function2, continuation);
    }

    public static final <T> Object countFlow(yl1<? extends T> flow, sb1<? super Integer> continuation) {
        return FlowKt__CountKt.a(flow, continuation);
    }

    public static final <T> Object countFlowIf(yl1<? extends T> flow, ed1<? super T, ? super sb1<? super Boolean>, ? extends Object> function2, sb1<? super Integer> continuation) {
        return FlowKt__CountKt.b(flow, function2, continuation);
    }

    public static final <T> yl1<T> distinctFlow(yl1<? extends T> flow) {
        return FlowKt__DistinctKt.a(flow);
    }

    public static final <T> Object emitAllFromChannel(zl1<? super T> collector, ReceiveChannel<? extends T> receiveChannel, sb1<? super o91> continuation) {
        return FlowKt__ChannelsKt.b(collector, receiveChannel, continuation);
    }

    public static final <T> Object emitAllFromFlow(zl1<? super T> collector, yl1<? extends T> flow, sb1<? super o91> continuation) {
        return om1.c(collector, flow, continuation);
    }

    public static final void ignoreEmissions(zl1<?> collector) {
        FlowKt__EmittersKt.b(collector);
    }

    public static final <T> Object reduceFlow(yl1<? extends T> flow, sb1<? super T> continuation) {
        return FlowKt__ReduceKt.a(flow, continuation);
    }

    public static final <T> Object firstFlowMatching(yl1<? extends T> flow, ed1<? super T, ? super sb1<? super Boolean>, ? extends Object> function2, sb1<? super T> continuation) {
        return FlowKt__ReduceKt.b(flow, function2, continuation);
    }

    public static final <T> Object lastFlow(yl1<? extends T> flow, sb1<? super T> continuation) {
        return FlowKt__ReduceKt.c(flow, continuation);
    }

    public static final <T> Object lastFlowMatching(yl1<? extends T> flow, ed1<? super T, ? super sb1<? super Boolean>, ? extends Object> function2, sb1<? super T> continuation) {
        return FlowKt__ReduceKt.d(flow, function2, continuation);
    }

    /**
     * The two long values go through in the order given; their meaning is set by
     * FlowKt__DelayKt.a.
     */
    public static final ReceiveChannel<o91> fixedDelayTicker(ji1 coroutineScope, long j, long j2) {
        return FlowKt__DelayKt.a(coroutineScope, j, j2);
    }

    /**
     * i2 and obj pass through to FlowKt__DelayKt.b untouched.
     */
    public static ReceiveChannel fixedDelayTickerWithDefaults(ji1 coroutineScope, long j, long j2, int i, Object obj) {
        return FlowKt__DelayKt.b(coroutineScope, j, j2, i, obj);
    }

    public static final <T> yl1<T> flowFromBuilder(ed1<? super zl1<? super T>, ? super sb1<? super o91>, ? extends Object> function2) {
        return lm1.a(function2);
    }

    public static final <T> yl1<T> flowOf(T t) {
        return lm1.b(t);
    }

    public static final <T> Object singleFlow(yl1<? extends T> flow, sb1<? super T> continuation) {
        return FlowKt__ReduceKt.f(flow, continuation);
    }

    public static final <T> Object requireSingle(yl1<? extends T> flow, sb1<? super T> continuation) {
        return FlowKt__ReduceKt.g(flow, continuation);
    }

    public static final <T, R> yl1<R> transformLatest(yl1<? extends T> flow, ed1<? super T, ? super sb1<? super R>, ? extends Object> function2) {
        return FlowKt__MergeKt.a(flow, function2);
    }

    public static final <S, T extends S> Object reduceFlowAccumulate(yl1<? extends T> flow, fd1<? super S, ? super T, ? super sb1<? super S>, ? extends Object> function3, sb1<? super S> continuation) {
        return FlowKt__ReduceKt.h(flow, function3, continuation);
    }

    public static final <T> Object firstOrNullFlow(yl1<? extends T> flow, sb1<? super T> continuation) {
        return FlowKt__ReduceKt.i(flow, continuation);
    }

    public static final <T> Object singleOrNullFlow(yl1<? extends T> flow, sb1<? super T> continuation) {
        return FlowKt__ReduceKt.j(flow, continuation);
    }

    /**
     * The collection c is handed on as given and is the target the helper fills.
     */
    public static final <T, C extends Collection<? super T>> Object toCollectionFlow(yl1<? extends T> flow, C c, sb1<? super C> continuation) {
        return FlowKt__CollectionKt.a(flow, c, continuation);
    }
}
