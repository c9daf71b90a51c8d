/*
 * Holds a lazily built Retrofit client for the URL of the STREAMDOR anime source, with two calls:
 * an entity detail lookup and a movie search, both by entity name. The nested DefaultImpls helpers
 * fill in left-out arguments from a bit mask: the Referer falls back to the base URL, and the
 * search body falls back to a JSON object with Language set to English. Unlike the extractors,
 * this class only builds calls; the caller decides how to run them.
 */
package unnamed;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.google.gson.JsonObject;

import okhttp3.logging.HttpLoggingInterceptor;

import xyz.vc.gogomovies.model.AnimeSource;

public final class StreamDorClient {

    /**
     * Read once when the class loads and reused for the base URL, both interceptors and the
     * default Referer.
     */
    public final static String baseUrl = AnimeSource.STREAMDOR.getUrl();

    public static Api api;

    public final String getBaseUrl() {
        return baseUrl;
    }

    /**
     * The lock is on this object while api is static; the single build holds when callers go
     * through instance.
     */
    public final synchronized Api getApi() {
        if (api == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(new BaseUrlInterceptor(baseUrl));
            builder.addInterceptor(new RefererInterceptor(baseUrl));
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            builder.addInterceptor(loggingInterceptor);
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            // Unlike the other clients here, this builder also adds an RxJava2 call adapter factory.
            retrofitBuilder
                    .baseUrl(baseUrl)
                    .addConverterFactory(JsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(builder.build());
            Retrofit retrofit = retrofitBuilder.build();
            api = retrofit.create(Api.class);
        }
        return api;
    }

    public final static StreamDorClient instance = new StreamDorClient();

    public interface Api {

        @GET(value = "/ontology/EntityDetails?")
        Call<ResponseBody> detail(
                @Query("entityName") String entityName,
                @Header("Referer") String referer
        );

        /**
         * Paging and topic are fixed in the path, so this always asks for the first page of 24
         * movie results; only entityName changes.
         */
        @POST(value = "/ontology/Entities?limitPerPage=24&pageNumber=1&topic=movie")
        Call<ResponseBody> search(
                @Query(value = "entityName") String entityName,
                @Body JsonObject body,
                @Header(value = "Referer") String referer
        );

        final class DefaultImpls {
            /**
             * Bit 2 of mask marks the Referer as left out, and the base URL is sent instead; a
             * non-null handler is rejected.
             */
            public static Call detail$default(Api api, String entityName, String referer, int mask, Object handler) {
                if (handler != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: detail");
                }
                return api.detail(entityName, (mask & 2) != 0 ? StreamDorClient.instance.getBaseUrl() : referer);
            }

            public static Call search$default(Api api, String entityName, JsonObject body, String referer, int mask, Object handler) {
                if (handler != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: search");
                }
                // Bit 2 covers the body and bit 4 the Referer, since search has one more
                // parameter; mask 6 applies both defaults.
                if ((mask & 2) != 0) {
                    body = new JsonObject();
                    body.addProperty("Language", "English");
                }
                return api.search(entityName, body, (mask & 4) != 0 ? StreamDorClient.instance.getBaseUrl() : referer);
            }
        }
    }

}
