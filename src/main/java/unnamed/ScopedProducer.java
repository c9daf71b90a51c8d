package unnamed;

/**
 * Starts blocks that produce R values, either after a delay or driven by a source.
 */
public interface ScopedProducer<R> {
    void launchDelayed(long delayMs, SuspendBlock<? super ProducerScope<? super R>, ? extends Object> block);

    <Q> void launchWith(SourceFlow<? extends Q> source, SuspendTransform<? super Q, ? super ProducerScope<? super R>, ? extends Object> transform);
}
