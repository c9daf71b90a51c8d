/*
 * Builds, on the first request, a Retrofit service for the base URL taken from an AnimeSource
 * entry, then caches it and hands it out through the shared instance. getApi builds an OkHttp
 * client with a base-URL interceptor, a referer interceptor and a logging interceptor that logs
 * nothing, then stores the generated ApiService in a static field. ApiService declares a search
 * call, a page fetch and two AJAX POST calls. Its DefaultImpls helpers fill an omitted Referer or
 * Origin header with that same base URL.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

import okhttp3.logging.HttpLoggingInterceptor;

import xyz.vc.gogomovies.model.AnimeSource;

public final class ApiClient{
    public static final String baseUrl = AnimeSource.M4UFREE.getUrl();
    /**
     * Null until the first getApi call. Because the field is public and static, whatever is stored
     * here is what every later getApi call returns.
     */
    public static ApiService api; // Retrofit implementation
    public static final ApiClient instance = new ApiClient();

    public final String getBaseUrl(){ return baseUrl; }

    /**
     * Synchronized so that concurrent first callers build only one client and one service.
     * Application interceptors run in the order they are added: BaseUrlInterceptor, then
     * RefererInterceptor, then logging, which at Level.NONE passes requests through without
     * output.
     */
    public final synchronized ApiService getApi(){
        if(api == null) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.addInterceptor(new BaseUrlInterceptor(baseUrl, false, true));
            clientBuilder.addInterceptor(new RefererInterceptor(baseUrl));
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            clientBuilder.addInterceptor(loggingInterceptor);
            Retrofit retrofitClient = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(JsonConverterFactory.create())
                    .client(clientBuilder.build())
                    .build();
            ApiService created = retrofitClient.create(ApiService.class);
            Intrinsics.checkNotNullExpressionValue(created, "Builder()\n              \u2026).create(Api::class.java)");
            api = created;
        }
        // Reads the static field back into a local. If it is still null at this point, Kotlin's
        // uninitialized-property exception is thrown instead of returning null.
        ApiService service = api;
        if (service == null) {
            Intrinsics.throwUninitializedPropertyAccessException("api");
        }
        return service;
    }

    public interface ApiService {

        @GET("/search/{keyword}.html")
        Call<ResponseBody> search(@Path(value = "keyword") String keyword);

        @GET
        Call<ResponseBody> pageSync(@Url String url,@Header(value = "Referer") String referer);

        /**
         * Both POST calls send X-Requested-With: XMLHttpRequest plus caller-chosen Referer and
         * Origin headers. They differ only in the path: /ajax versus /ajaxtv.
         */
        @Headers(value = {"X-Requested-With: XMLHttpRequest"})
        @POST("/ajax")
        Call<ResponseBody> player(@Body RequestBody body,@Header(value = "Referer") String referer, @Header(value = "Origin") String origin);

        @Headers(value = {"X-Requested-With: XMLHttpRequest"})
        @POST("/ajaxtv")
        Call<ResponseBody> listSv(@Body RequestBody body,@Header(value = "Referer") String referer, @Header(value = "Origin") String origin);

        // Default-argument helpers: a set bit in the mask means "use the base URL"
        final class DefaultImpls {
            /**
             * Bit 2 stands for the referer argument and bit 4 for origin. Mask 6 puts the base URL
             * in both headers, while mask 2 replaces only Referer. The body is always passed
             * through, and a non-null marker is rejected.
             */
            public static Call listSv$default(ApiService service, RequestBody body, String referer, String origin, int mask, Object marker) {
                if (marker != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: listSv");
                }
                return service.listSv(body, (mask & 2) != 0 ? ApiClient.instance.getBaseUrl() : referer, (mask & 4) != 0 ? ApiClient.instance.getBaseUrl() : origin);
            }

            public static Call pageSync$default(ApiService service, String url, String referer, int mask, Object marker) {
                if (marker != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: pageSync");
                }
                return service.pageSync(url, (mask & 2) != 0 ? ApiClient.instance.getBaseUrl() : referer);
            }

            public static Call player$default(ApiService service, RequestBody body, String referer, String origin, int mask, Object marker) {
                if (marker != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: player");
                }
                return service.player(body, (mask & 2) != 0 ? ApiClient.instance.getBaseUrl() : referer, (mask & 4) != 0 ? ApiClient.instance.getBaseUrl() : origin);
            }
        }
    }
}
