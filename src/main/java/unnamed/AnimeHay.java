/*
 * Holds the Retrofit Api for the ANIMEHAY source; the first getApi() call builds it, and later
 * calls reuse it from the static cachedApi. Each request passes through BaseUrlInterceptor and
 * RefererInterceptor before a silent logging stage. Bodies are parsed with JsonConverterFactory,
 * though most calls return a raw ResponseBody. The nested SearchDefaults and DefaultImpls let Java
 * callers pass a bit mask in place of Kotlin default arguments.
 */
package unnamed;
import io.reactivex.Observable;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Url;

import okhttp3.logging.HttpLoggingInterceptor;

import xyz.vc.gogomovies.model.AnimeSource;

/**
 * Lazily builds one shared Api bound to the source's base URL.
 */
public final class AnimeHay {
    public static final AnimeHay INSTANCE = new AnimeHay();
    /**
     * Read once when the class loads; getBaseUrl and getAPI_URL both return it.
     */
    public static final String baseUrl = AnimeSource.ANIMEHAY.getUrl();
    public static Api cachedApi;

    public interface Api {
        @GET
        Call<ResponseBody> fetchPage(@Url String url, @Header("Referer") String referer);

        @GET
        Call<ResponseBody> fetchUrl(@Url String url);

        @GET
        Observable<ResponseBody> search(@Url String url, @Header("Referer") String referer);

        /**
         * Example: keyword "naruto" requests /tim-kiem/naruto.html under the base URL, and
         * Retrofit percent-encodes the path segment.
         */
        @GET("/tim-kiem/{keyword}.html")
        Call<ResponseBody> searchAnime(@Path("keyword") String keyword, @Header("Referer") String referer);

        // Default-argument bridge for searchAnime: bit 2 of the mask means the referer defaults to the base URL.
        public final class SearchDefaults {
            public static Call searchAnime(Api api, String str, String str2, int i, Object obj) {
                // A non-null obj marks a super call, which this bridge rejects.
                if (obj == null) {
                    // Example: mask 2 sends the base URL as the referer whatever was passed, while
                    // mask 0 keeps the passed referer.
                    if ((i & 2) != 0) {
                        str2 = AnimeHay.INSTANCE.getBaseUrl();
                    }
                    return api.searchAnime(str, str2);
                }
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: search");
            }
        }

        // The search as AnimeHaySource calls it: searchAnime with the same default-argument mask.
        final class DefaultImpls {
            /**
             * The marker is passed through unchanged, so a non-null one throws
             * UnsupportedOperationException here as well.
             */
            public static Call fetchSearch(Api api, String keyword, String referer, int mask, Object marker) {
                return SearchDefaults.searchAnime(api, keyword, referer, mask, marker);
            }
        }
    }

    public final String getBaseUrl() {
        return baseUrl;
    }

    public final String getAPI_URL() {
        return baseUrl;
    }

    /**
     * Synchronized so concurrent first calls build only one instance.
     */
    public final synchronized Api getApi() {
        // The Api is built only while cachedApi is null; later calls return the same instance.
        Api api = cachedApi;
        if (api == null) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // Interceptors run in the order added: base URL, referer, then logging.
            clientBuilder.addInterceptor(new BaseUrlInterceptor(baseUrl, false));
            clientBuilder.addInterceptor(new RefererInterceptor(baseUrl));
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            // Logging is attached at level NONE, so nothing is logged.
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            clientBuilder.addInterceptor(httpLoggingInterceptor);
            // Retrofit's baseUrl throws IllegalArgumentException when a URL with a path does not
            // end in a slash.
            Object created = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(JsonConverterFactory.create()).client(clientBuilder.build()).build().create(Api.class);
            Intrinsics.checkNotNullExpressionValue(created, "Builder()\n              \u2026).create(Api::class.java)");
            cachedApi = (Api) created;
        }
        Api api2 = cachedApi;
        if (api2 != null) {
            return api2;
        }
        // Reached only if cachedApi is still null, which the branch above prevents.
        Intrinsics.throwUninitializedPropertyAccessException("api");
        return null;
    }
}
