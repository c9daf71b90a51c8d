package unnamed;

import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import xyz.vc.gogomovies.model.AnimeSource;

public final class MoviesSiteClient {
    public static final MoviesSiteClient INSTANCE = new MoviesSiteClient();
    /**
     * Read once when the class loads. The base URL, both interceptors and the default referer all
     * use this value.
     */
    public static final String baseUrl = AnimeSource.SITE_123MOVIES.getUrl();
    public static MoviesApi api;

    public final String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Synchronized so that concurrent first calls build only one client. Later calls return the
     * stored static api.
     */
    public final synchronized MoviesApi getApi() {
        if (api == null) {
            HttpClient.Builder okHttpClientBuilder = new HttpClient.Builder();
            okHttpClientBuilder.addInterceptor(new BaseUrlInterceptor(baseUrl));
            okHttpClientBuilder.addInterceptor(new RefererInterceptor(baseUrl));
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(null, 1, null);
            loggingInterceptor.c(HttpLoggingInterceptor.Level.NONE);
            okHttpClientBuilder.addInterceptor(loggingInterceptor);

            api = (MoviesApi) new RestClient.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(ConverterFactories.create())
                    .addAdapterFactory(AdapterFactories.create())
                    .client(okHttpClientBuilder.build())
                    .build().create(MoviesApi.class);
        }
        return api;
    }

    public interface MoviesApi {
        @HttpGet
        HttpCall<ResponseContent> loadPage(@DynamicUrl String url, @HeaderParam("Referer") String referrerUrl);

        @HttpGet("/search")
        HttpCall<ResponseContent> search(@QueryParam("keyword") String keyword, @HeaderParam("Referer") String referrerUrl);

        /**
         * The x-requested-with header sends these as XMLHttpRequest calls. Their responses are
         * converted to JSONObject.
         */
        @HttpGet("/ajax/film/servers?_=840")
        @StaticHeaders("x-requested-with: XMLHttpRequest")
        HttpCall<JSONObject> getServers(@QueryParam("id") String id, @HeaderParam("Referer") String referrerUrl);

        @HttpGet("/ajax/episode/info?_=888")
        @StaticHeaders("x-requested-with: XMLHttpRequest")
        HttpCall<JSONObject> getEpisodeInfo(@QueryParam("id") String id, @QueryParam("server") String server, @HeaderParam("Referer") String referrerUrl);

        final class MoviesApiKt {
            /**
             * Default-argument helpers. Bit 2 of mask means the referer was omitted, and a
             * non-null obj is refused.
             */
            public static HttpCall loadPageDefault(MoviesApi api, String url, String referer, int mask, Object obj) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: pageSync");
                }
                // For example, mask 2 sends the site's base URL as referer, while mask 0 sends the
                // given referer.
                return api.loadPage(url, (mask & 2) != 0 ? MoviesSiteClient.INSTANCE.getBaseUrl() : referer);
            }

            public static HttpCall searchDefault(MoviesApi api, String keyword, String referer, int mask, Object obj) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: search");
                }
                return api.search(keyword, (mask & 2) != 0 ? MoviesSiteClient.INSTANCE.getBaseUrl() : referer);
            }
        }
    }
}
