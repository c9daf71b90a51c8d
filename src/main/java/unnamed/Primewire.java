/*
 * Builds one PRIMEWIRE client lazily and shares it. getBaseUrl reads the site URL from AnimeSource
 * on every call, and both the client's base and the DefaultImpls referer come from it.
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
 * The PRIMEWIRE site: its pages (relative paths resolve on the site) and its search.
 */
public final class Primewire {
    public static final Primewire INSTANCE = new Primewire();
    private Api api;

    public String getBaseUrl() {
        return AnimeSource.PRIMEWIRE.getUrl();
    }

    /**
     * Synchronized lazy creation. The base URL in effect at the first call is fixed into the
     * client.
     */
    public synchronized Api getInstance() {
        if (api == null) {
            api = SiteClients.create(getBaseUrl(), Api.class);
        }
        return api;
    }

    public interface Api {
        @GET
        Call<ResponseBody> fetchPage(@Url String url, @Header("Referer") String referer);

        // The keyword comes with its spaces already turned into '+'.
        @GET("/search")
        Call<ResponseBody> search(@Query(value = "s", encoded = true) String keyword, @Header("Referer") String referer);

        // Default-argument helpers: bit 2 of the mask means the referer was left out (the site is sent).
        final class DefaultImpls {
            public static Call<ResponseBody> fetchPage$default(Api api, String url, String referer, int mask, Object marker) {
                // Mask 2 sends the base URL as Referer whatever referer was passed; mask 0 sends
                // the passed referer. search$default below follows the same rule.
                return api.fetchPage(url, (mask & 2) != 0 ? INSTANCE.getBaseUrl() : referer);
            }

            public static Call<ResponseBody> search$default(Api api, String keyword, String referer, int mask, Object marker) {
                return api.search(keyword, (mask & 2) != 0 ? INSTANCE.getBaseUrl() : referer);
            }
        }
    }
}
