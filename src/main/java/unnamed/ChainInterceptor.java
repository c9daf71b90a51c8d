package unnamed;
import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.internal.connection.ConnectInterceptor;

import java.io.IOException;

public final class ChainInterceptor implements Interceptor {
    public static final ChainInterceptor INSTANCE = new ChainInterceptor();

    /**
     * Works only when the chain is a RealInterceptorChain; ConnectInterceptor casts it.
     */
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return ConnectInterceptor.INSTANCE.intercept(chain);
    }
}
