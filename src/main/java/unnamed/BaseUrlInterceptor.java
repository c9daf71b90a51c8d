/*
 * Looks up a host override in the system properties on every request, keyed by the base URL's
 * host. Only the scheme, host and port are rewritten, so the path, query and headers pass through
 * untouched. Requests to other hosts, and all requests when the property is unset, go on
 * unchanged. redirect applies the same lookup, keyed by the URL's own host.
 */
package unnamed;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * First interceptor of every Retrofit client: it holds the client's base URL, and a request made
 * to that URL's host goes to the URL the system property "host.&lt;that host&gt;" names, when one is
 * set (for example -Dhost.api.themoviedb.org=http://127.0.0.1:5000). Without it the request goes
 * where the code sends it. The two flags some clients pass are kept as given: nothing in the
 * callers says what they switch, so they switch nothing here.
 */
public final class BaseUrlInterceptor implements Interceptor {
    private final HttpUrl baseUrl;

    public BaseUrlInterceptor(String baseUrl) {
        this(baseUrl, true, true);
    }

    public BaseUrlInterceptor(String baseUrl, boolean first) {
        this(baseUrl, first, true);
    }

    public BaseUrlInterceptor(String baseUrl, boolean first, boolean second) {
        this.baseUrl = HttpUrl.get(baseUrl);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        // The property is read per request, so setting it at runtime takes effect on the next
        // call.
        String target = System.getProperty("host." + baseUrl.host());
        if (target == null || !url.host().equals(baseUrl.host())) {
            return chain.proceed(request);
        }
        HttpUrl to = HttpUrl.get(target);
        // Example: a target using http on port 5000 turns an https request into an http one on
        // port 5000 with the same path and query.
        HttpUrl moved = url.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
        return chain.proceed(request.newBuilder().url(moved).build());
    }

    /** The same setting for a URL the code opens without a Retrofit client (a page, a picture). */
    public static String redirect(String url) {
        HttpUrl from = HttpUrl.parse(url);
        // An unparsable URL comes back unchanged.
        String target = from == null ? null : System.getProperty("host." + from.host());
        if (target == null) {
            return url;
        }
        HttpUrl to = HttpUrl.get(target);
        return from.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }
}
