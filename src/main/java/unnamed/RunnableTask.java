package unnamed;

public final class RunnableTask extends sq1 {
    public final Runnable block;

    public RunnableTask(Runnable block, long delay, tq1 dispatcher) {
        super(delay, dispatcher);
        this.block = block;
    }

    /**
     * b.r() sits in finally so it runs even when block throws. The exception still propagates.
     */
    @Override
    public void run() {
        try { this.block.run(); } 
        finally { this.b.r(); }
    }

    /**
     * Prints the block's identity, then fields a and b.
     */
    @Override
    public String toString() {
        return new StringBuilder()
            .append("Task[")
            .append(mi1.a(this.block))
            .append('@')
            .append(mi1.b(this.block))
            .append(", ")
            .append(this.a)
            .append(", ")
            .append(this.b)
            .append(']')
            .toString();
    }
}
