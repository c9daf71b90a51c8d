/*
 * Lazily builds and caches a Retrofit client for a public IP lookup service, whose single GET on
 * the root path returns the parsed Gson JsonObject wrapped in an RxJava Observable. getApi is
 * synchronized, so the first caller creates the client and later callers get the same instance
 * from the static field.
 */
package unnamed;
import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.GET;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.JsonObject;

import okhttp3.logging.HttpLoggingInterceptor;

public final class PublicIpClient {
    public static final PublicIpClient INSTANCE = new PublicIpClient();
    public static IpApi api;

    public final synchronized IpApi getApi() {
        if (api == null) {
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            final HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            // Level NONE means the interceptor logs nothing.
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            builder.addInterceptor(httpLoggingInterceptor);

            IpApi newApi = new Retrofit.Builder()
                    .baseUrl("https://api.myip.com")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(JsonConverterFactory.create())
                    .client(builder.build())
                    .build()
                    .create(IpApi.class);
            Intrinsics.checkNotNullExpressionValue(newApi, "Builder()\n              \u2026).create(Api::class.java)");

            api = newApi;
        }

        IpApi loadedApi = api;

        if (loadedApi == null) {
            Intrinsics.throwUninitializedPropertyAccessException("api");
            return null;
        }

        return loadedApi;
    }

    public interface IpApi {
        @GET("/")
        Observable<JsonObject> fetchIp();
    }
}
