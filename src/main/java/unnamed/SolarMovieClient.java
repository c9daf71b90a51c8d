/*
 * Builds one shared Retrofit service for the site at baseUrl the first time it is asked for, and
 * keeps it in a static field for later calls. The OkHttp client adds BaseUrlInterceptor and
 * RefererInterceptor, both given the base URL, keeps cookies in the Android cookie store in both
 * directions, and adds a logging interceptor set to log nothing. The service methods return raw
 * ResponseBody calls, some with XMLHttpRequest headers and explicit Cookie and Referer headers.
 * DefaultImpls fills in default referer values chosen by a bit mask.
 */
package unnamed;
import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

import okhttp3.logging.HttpLoggingInterceptor;

import xyz.vc.gogomovies.model.AnimeSource;

public final class SolarMovieClient {

    /**
     * Shared instance. DefaultImpls.search reads the base URL through it.
     */
    public static final SolarMovieClient instance = new SolarMovieClient();
    /**
     * Read once when the class initializes. The client, the interceptors and the search default
     * referer all take it through getBaseUrl.
     */
    public static final String baseUrl = AnimeSource.SOLARMOVIE.getUrl();

    /**
     * Null until getApi first runs, which fills it and returns it on every later call.
     */
    public static SolarMovieApi api;

    public final String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Synchronized on this object, so concurrent first calls through instance build the client and
     * service only once.
     */
    public final synchronized SolarMovieApi getApi() {
        SolarMovieApi result = api;
        if (result == null) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            String baseUrl = getBaseUrl();
            // OkHttp runs application interceptors in the order they are added, so these two run
            // before the logging interceptor.
            clientBuilder.addInterceptor(new BaseUrlInterceptor(baseUrl, false, false));
            clientBuilder.addInterceptor(new RefererInterceptor(baseUrl));
            // The site's cookies are kept in the app's cookie store, where SolarMovieSource reads them
            // back through CookieProvider, and are sent again from there.
            clientBuilder.cookieJar(new CookieJar() {
                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    for (Cookie cookie : cookies) {
                        // Each cookie is stored under the full request URL in its Set-Cookie form,
                        // so its attributes such as path and expiry go to CookieManager too.
                        CookieManager.getInstance().setCookie(url.toString(), cookie.toString());
                    }
                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    List<Cookie> cookies = new ArrayList<>();
                    // CookieManager returns one header string such as "a=1; b=2", or null when
                    // nothing is stored for the URL.
                    String header = CookieManager.getInstance().getCookie(url.toString());
                    // Splitting on a semicolon and any following spaces turns "a=1; b=2" into
                    // "a=1" and "b=2". A null header gives no cookies.
                    for (String pair : header == null ? new String[0] : header.split(";\\s*")) {
                        // Each pair is parsed against the request URL. A pair Cookie.parse rejects
                        // comes back null and is dropped.
                        Cookie cookie = Cookie.parse(url, pair);
                        if (cookie != null) {
                            cookies.add(cookie);
                        }
                    }
                    return cookies;
                }
            });
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // Level NONE logs nothing, so this interceptor passes requests through unchanged.
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);

            clientBuilder.addInterceptor(
                    logging
            );
            // The JSON converter and RxJava2 adapter are registered, but every method here returns
            // Call<ResponseBody>, which Retrofit handles without them.
            Retrofit restAdapter = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .addConverterFactory(JsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(clientBuilder.build())
                    .build();
            SolarMovieApi created = restAdapter.create(SolarMovieApi.class);
            api = created;
            result = created;
        }
        return result;
    }

    public interface SolarMovieApi {
        /**
         * An absolute url replaces the base URL entirely, and a relative one resolves against it.
         */
        @GET
        Call<ResponseBody> getPage(@Url String url, @Header("Referer") String referer);

        /**
         * The leading slash resolves the path from the host root. Retrofit URL-encodes movieId
         * into the path segment.
         */
        @Headers("X-Requested-With: XMLHttpRequest")
        @GET("/movie_episodes/{movieId}")
        Call<ResponseBody> getMovieEpisodes(@Path("movieId") String movieId, @Header("Referer") String referer);

        /**
         * Sends keyword as a URL-encoded form field. The caller gives the Cookie and Referer
         * headers.
         */
        @FormUrlEncoded
        @Headers({"x-requested-with: XMLHttpRequest"})
        @POST("/search.html")
        Call<ResponseBody> search(@Field("keyword") String query, @Header("Cookie") String cookie, @Header("Referer") String referer);

        /**
         * movieId, epId and svId fill the path in that order, so 12, 3 and 1 request
         * /movie_embed/12/3/1.
         */
        @Headers("X-Requested-With: XMLHttpRequest")
        @GET("/movie_embed/{movieId}/{epId}/{svId}")
        Call<ResponseBody> getEpisodeSource(@Path("movieId")
                          String movieId,
                          @Path("epId") String epId,
                          @Path("svId") String svId,
                          @Header("Cookie") String cookie,
                          @Header("Referer") String referer);

        // Default-argument helpers: a set bit in mask selects the default value of that argument
        final class DefaultImpls {
            /**
             * Bit 2 marks referer, the second argument, as defaulted and swaps in
             * RefererProvider.instance.referer(). With mask 2 the passed referer is ignored, and
             * with mask 0 it is kept. A non-null marker throws.
             */
            public static Call<ResponseBody> getPage(SolarMovieApi solarMovieApi, String url, String referer, int mask, Object marker) {
                if (marker == null) {
                    String resolvedReferer = (mask & 2) != 0 ? RefererProvider.instance.referer() : referer;
                    return solarMovieApi.getPage(url, resolvedReferer);
                }
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: pageSync");
            }

            /**
             * Only bit 4, the third argument, is checked, and it replaces referer with the base
             * URL. keyword and cookie always pass through as given. With mask 4 the request is
             * sent with baseUrl as its Referer.
             */
            public static Call<ResponseBody> search(SolarMovieApi solarMovieApi, String keyword, String cookie, String referer, int mask, Object marker) {
                if (marker == null) {
                    if ((mask & 4) != 0) {
                        referer = SolarMovieClient.instance.getBaseUrl();
                    }
                    return solarMovieApi.search(keyword, cookie, referer);
                }
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: search");
            }
        }
    }
}
