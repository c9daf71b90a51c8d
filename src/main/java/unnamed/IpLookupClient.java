/*
 * Builds one lazily created Retrofit Api whose single method fetches any absolute URL as a Gson
 * JsonObject. The three service constants are passed to lookup() as full URLs. field() reads
 * values from an answer without throwing on absent or JSON-null keys.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * One client for the IP lookup services the loaders ask, in the order IpLoaderChain tries them.
 */
public final class IpLookupClient {
    public static final String DIRECT = "https://api.myip.com";
    public static final String API = "https://ipinfo.io/json";
    public static final String PROXY = "http://ip-api.com/json";
    /**
     * Set on the first getApi() call and reused afterwards; nothing in the class clears it.
     */
    private static Api api;

    public interface Api {
        @GET
        Observable<JsonObject> lookup(@Url String url);
    }

    /**
     * Synchronized so that concurrent first calls share one build. The client gets a
     * BaseUrlInterceptor for each of the three constants, added in DIRECT, API, PROXY order.
     */
    public static synchronized Api getApi() {
        if (api == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new BaseUrlInterceptor(DIRECT))
                    .addInterceptor(new BaseUrlInterceptor(API))
                    .addInterceptor(new BaseUrlInterceptor(PROXY))
                    .build();
            // Retrofit requires a base URL even though every lookup passes a full @Url, which
            // takes its place.
            api = new Retrofit.Builder()
                    .baseUrl(DIRECT)
                    .addConverterFactory(JsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build()
                    .create(Api.class);
        }
        return api;
    }

    /** The string under key, "" when the answer lacks it. */
    public static String field(JsonObject jsonObject, String key) {
        JsonElement value = jsonObject.get(key);
        // A missing key and an explicit JSON null both give "", so callers test for an empty
        // string rather than for null.
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
