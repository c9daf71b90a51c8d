/*
 * Exposes one Retrofit Api, built lazily under the INSTANCE lock. A static initializer builds it
 * as soon as the class loads. The form POST returns an org.json JSONObject, parsed by
 * JsonConverterFactory.
 */
package unnamed;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;

import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

/**
 * Client for the link API that answers the embed links of a TMDB title's episode. The code does
 * not name the API's host: BASE_URL is a placeholder (a reserved .invalid name), and the setting
 * "host.link-api.invalid" (see BaseUrlInterceptor) points it at the real one.
 */
public final class LinkApiClient {
    public static final String BASE_URL = "https://link-api.invalid";
    public static final LinkApiClient INSTANCE = new LinkApiClient();
    /**
     * Public, mutable and shared by every caller; getApi builds it only while it is null.
     */
    public static Api api;

    static {
        // Runs getApi during class loading, so api is already set before any caller reads the
        // field directly.
        INSTANCE.getApi();
    }

    public interface Api {
        /**
         * The form (name, ss, ep, year and the credentials) answers {"links":[{"link":...}]}.
         */
        @POST("/links")
        Call<JSONObject> links(@Body RequestBody form);
    }

    public synchronized Api getApi() {
        if (api == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(new BaseUrlInterceptor(BASE_URL));
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // Level NONE makes the logging interceptor pass requests through without logging
            // anything.
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            builder.addInterceptor(interceptor);
            api = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(JsonConverterFactory.create())
                    .client(builder.build())
                    .build()
                    .create(Api.class);
        }
        return api;
    }
}
