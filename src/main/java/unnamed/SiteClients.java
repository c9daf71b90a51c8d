/*
 * Builds Retrofit services for streaming sites and keeps one page-fetching service per base URL.
 * create assembles a new OkHttp client and Retrofit instance on every call. pages caches those
 * services in a map under the class lock. document derives the site from the page URL, fetches the
 * page through that cached service and parses the body with Jsoup.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Builds a streaming site's Retrofit service the way the site clients here do: the site's
 * BaseUrlInterceptor and RefererInterceptor, a logger at level NONE, the JSON converter and the
 * RxJava 2 call adapter.
 */
public final class SiteClients {
    /**
     * Keyed by the exact base URL string; it is read and written only inside the synchronized
     * pages method.
     */
    private static final Map<String, Pages> pages = new HashMap<>();

    public static <T> T create(String baseUrl, Class<T> service) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(new BaseUrlInterceptor(baseUrl));
        clientBuilder.addInterceptor(new RefererInterceptor(baseUrl));
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        clientBuilder.addInterceptor(loggingInterceptor);
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(clientBuilder.build())
                .build().create(service);
    }

    /**
     * The pages of the site at baseUrl, one service per base URL.
     */
    public static synchronized Pages pages(String baseUrl) {
        Pages service = pages.get(baseUrl);
        // The first use of a base URL builds its service, and later calls with the same string get
        // that instance. A string that differs in any way gets its own entry.
        if (service == null) {
            service = create(baseUrl, Pages.class);
            pages.put(baseUrl, service);
        }
        return service;
    }

    /**
     * The page at url, fetched from its site's service with referer, parsed with baseUri for its
     * relative links.
     */
    public static Document document(String url, String referer, String baseUri) throws IOException {
        // The service is chosen by the page URL's own site. baseUri only resolves relative links
        // in the parsed document.
        return Jsoup.parse(CallExtensionsKt.executeBody(pages(RegexUtils.baseUrl(url)).page(url, referer)), baseUri);
    }

    public interface Pages {
        @GET
        Call<ResponseBody> page(@Url String url, @Header("Referer") String referer);
    }
}
