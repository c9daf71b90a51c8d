/*
 * An OkHttp interceptor built around one fixed Referer value. A request that already has the
 * header passes on unchanged; any other request is rebuilt with the header added.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the client's site as Referer on every request that names none itself (calls with an
 * explicit Referer header keep theirs).
 */
public final class RefererInterceptor implements Interceptor {
    private final String referer;

    public RefererInterceptor(String referer) {
        this.referer = referer;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Checking first is what lets an explicit header win, since header() on the builder would
        // replace it.
        if (request.header("Referer") != null) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header("Referer", referer).build());
    }
}
