/*
 * Lazily builds one Retrofit API for the site whose url comes from AnimeSource, shared by all
 * callers through a static field. Requests pass through interceptors that set the base url and the
 * Referer header, then through a logging interceptor set to NONE. The interface fetches raw pages
 * or JSON from ajax endpoints. DefaultImpls fills in the site's base url as the Referer when a
 * caller leaves that argument at its default.
 */
package unnamed;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Url;

import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import xyz.vc.gogomovies.model.AnimeSource;

public final class MoviesSiteClient {
    public static final MoviesSiteClient INSTANCE = new MoviesSiteClient();
    public static final String baseUrl = AnimeSource.SITE_123MOVIES.getUrl();
    public static MoviesApi api;

    public final String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Synchronized so that callers racing on first use build the client only once.
     */
    public final synchronized MoviesApi getApi() {
        if (api == null) {
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
            // OkHttp runs application interceptors in the order they were added, so the logging
            // interceptor would see the request after the base url and Referer changes; at level
            // NONE it logs nothing.
            okHttpClientBuilder.addInterceptor(new BaseUrlInterceptor(baseUrl));
            okHttpClientBuilder.addInterceptor(new RefererInterceptor(baseUrl));
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            okHttpClientBuilder.addInterceptor(loggingInterceptor);

            api = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(JsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(okHttpClientBuilder.build())
                    .build().create(MoviesApi.class);
        }
        return api;
    }

    public interface MoviesApi {
        @GET
        Call<ResponseBody> loadPage(@Url String url, @Header("Referer") String referrerUrl);

        @GET("/search")
        Call<ResponseBody> search(@Query("keyword") String keyword, @Header("Referer") String referrerUrl);

        /**
         * The ajax endpoints carry a fixed "_" query value and the XMLHttpRequest header.
         */
        @GET("/ajax/film/servers?_=840")
        @Headers("x-requested-with: XMLHttpRequest")
        Call<JSONObject> getServers(@Query("id") String id, @Header("Referer") String referrerUrl);

        @GET("/ajax/episode/info?_=888")
        @Headers("x-requested-with: XMLHttpRequest")
        Call<JSONObject> getEpisodeInfo(@Query("id") String id, @Query("server") String server, @Header("Referer") String referrerUrl);

        final class DefaultImpls {
            /**
             * Bit 2 of mask means the caller omitted the referer: loadPageDefault(api, url, null,
             * 2, null) sends the base url as Referer, while mask 0 keeps the given one. A non-null
             * obj always throws.
             */
            public static Call loadPageDefault(MoviesApi api, String url, String referer, int mask, Object obj) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: pageSync");
                }
                return api.loadPage(url, (mask & 2) != 0 ? MoviesSiteClient.INSTANCE.getBaseUrl() : referer);
            }

            public static Call searchDefault(MoviesApi api, String keyword, String referer, int mask, Object obj) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: search");
                }
                return api.search(keyword, (mask & 2) != 0 ? MoviesSiteClient.INSTANCE.getBaseUrl() : referer);
            }
        }
    }
}
