package unnamed;

import okhttp3.logging.HttpLoggingInterceptor;

import xyz.vc.gogomovies.model.AnimeSource;

/**
 * Lazily builds one shared Api bound to the source's base URL.
 */
public final class AnimeApiProvider {
    public static final AnimeApiProvider INSTANCE = new AnimeApiProvider();
    public static final String baseUrl = AnimeSource.ANIMEHAY.getUrl();
    public static Api cachedApi;

    public interface Api {
        @HttpGet
        ApiCall<PageResponse> fetchPage(@FullUrl String str, @RequestHeader("Referer") String str2);

        @HttpGet
        ApiCall<PageResponse> fetchUrl(@FullUrl String str);

        @HttpGet
        ReactiveStream<PageResponse> search(@FullUrl String str, @RequestHeader("Referer") String str2);

        @HttpGet("/tim-kiem/{keyword}.html")
        ApiCall<PageResponse> searchAnime(@PathParam("keyword") String str, @RequestHeader("Referer") String str2);

        // Default-argument bridge for searchAnime: bit 2 of the mask means the referer defaults to the base URL.
        public final class SearchDefaults {
            public static ApiCall searchAnime(Api api, String str, String str2, int i, Object obj) {
                // A non-null obj marks a super call, which this bridge rejects.
                if (obj == null) {
                    if ((i & 2) != 0) {
                        str2 = AnimeApiProvider.INSTANCE.getBaseUrl();
                    }
                    return api.searchAnime(str, str2);
                }
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: search");
            }
        }
    }

    public final String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Synchronized so concurrent first calls build only one instance.
     */
    public final synchronized Api getApi() {
        Api api = cachedApi;
        if (api == null) {
            HttpClient.Builder clientBuilder = HttpClients.newBuilder();
            String str = baseUrl;
            // Interceptors run in the order added: base URL, referer, then logging.
            clientBuilder.addInterceptor(new BaseUrlInterceptor(str, false));
            clientBuilder.addInterceptor(new RefererInterceptor(str));
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            // Logging is attached at level NONE, so nothing is logged.
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            clientBuilder.addInterceptor(httpLoggingInterceptor);
            Object created = new RestClient.Builder().baseUrl(str).addConverterFactory(ConverterFactories.create()).client(clientBuilder.build()).build().create(Api.class);
            RuntimeChecks.checkExpression(created, "Builder()\n              \u2026).create(Api::class.java)");
            cachedApi = (Api) created;
        }
        Api api2 = cachedApi;
        if (api2 != null) {
            return api2;
        }
        // Reached only if cachedApi is still null, which the branch above prevents.
        RuntimeChecks.throwUninitializedProperty("api");
        return null;
    }
}
