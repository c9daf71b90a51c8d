package unnamed;

public abstract class AbstractSendChannel<E> extends LinkedListNode implements ChannelElement<E> {

    public abstract void enqueueClosed(ClosedMarker<?> closed);

    @Override
    public MarkerSymbol getEmptyResult() {
        return ChannelSymbols.EMPTY_RESULT;
    }

    /**
     * By default there is no handler for an element that is never delivered.
     */
    public UnaryFunction<Throwable, UnitValue> getOnUndeliveredElement(E element) {
        return null;
    }
}
