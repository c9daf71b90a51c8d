package unnamed;

import java.io.IOException;

public final class ChainInterceptor implements hs1 {
    public static final ChainInterceptor INSTANCE = new ChainInterceptor();

    /**
     * Works only when the chain is an st1. Any other chain fails the cast with ClassCastException.
     */
    @Override
    public os1 a(hs1.a_2 chain) throws IOException {
        st1 realChain = (st1) chain;
        return st1.d(realChain, 0, realChain.e().r(realChain), null, 0, 0, 0, 61, null).a(realChain.i());
    }
}
