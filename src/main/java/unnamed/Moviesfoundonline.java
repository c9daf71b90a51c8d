/*
 * Keeps one lazily built Retrofit client for MOVIESFOUNDONLINE, with a fetch by full URL and a
 * search, both sending a Referer header. DefaultImpls stands in for a Kotlin default argument:
 * when the caller's mask marks the referer as omitted, the site's own URL is sent.
 */
package unnamed;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Url;

import xyz.vc.gogomovies.model.AnimeSource;

/**
 * The MOVIESFOUNDONLINE site: its search (?s=) and its pages.
 */
public final class Moviesfoundonline {
    public static final Moviesfoundonline INSTANCE = new Moviesfoundonline();
    private Api api;

    /**
     * Synchronized lazy creation. The first call builds the client and later calls get the same
     * one.
     */
    public synchronized Api getInstance() {
        if (api == null) {
            api = SiteClients.create(AnimeSource.MOVIESFOUNDONLINE.getUrl(), Api.class);
        }
        return api;
    }

    public interface Api {
        @GET
        Call<ResponseBody> getPage(@Url String url, @Header("Referer") String referer);

        /**
         * Sends GET /?s=<query>. Retrofit URL-encodes the value because the parameter is not
         * marked encoded.
         */
        @GET("/")
        Call<ResponseBody> search(@Query("s") String query, @Header("Referer") String referer);

        // Default-argument helpers: bit 2 of the mask means the referer was left out (the site is sent).
        final class DefaultImpls {
            /**
             * Mask 2 ignores the passed referer and sends the site URL; mask 0 sends the referer
             * as given. search$default below follows the same rule.
             */
            public static Call<ResponseBody> getPage$default(Api api, String url, String referer, int mask, Object marker) {
                return api.getPage(url, (mask & 2) != 0 ? AnimeSource.MOVIESFOUNDONLINE.getUrl() : referer);
            }

            public static Call<ResponseBody> search$default(Api api, String query, String referer, int mask, Object marker) {
                return api.search(query, (mask & 2) != 0 ? AnimeSource.MOVIESFOUNDONLINE.getUrl() : referer);
            }
        }
    }
}
