/*
 * Holds one HDONLINE Retrofit API in a static field, built on the first Companion.getInstance
 * call. Its details and search calls default the Referer to the site address through DefaultImpls.
 */
package unnamed;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Url;

import xyz.vc.gogomovies.model.AnimeSource;

/**
 * The HDONLINE site: search results and title pages.
 */
public final class HdOnlineClient {
    /**
     * The field is static, so every caller shares the one Api.
     */
    private static Api api;

    public static final class Companion {
        /**
         * The method is static synchronized, so it locks on the Companion class and the first
         * build happens once.
         */
        public static synchronized Api getInstance() {
            if (api == null) {
                api = SiteClients.create(AnimeSource.HDONLINE.getUrl(), Api.class);
            }
            return api;
        }
    }

    public interface Api {
        @GET
        Call<ResponseBody> details(@Url String url, @Header("Referer") String referer);

        @GET("/search/{keyword}")
        Call<ResponseBody> search(@Path("keyword") String keyword, @Header("Referer") String referer);

        // Default-argument helpers: bit 2 of the mask means the referer was left out (the site is sent).
        final class DefaultImpls {
            public static Call<ResponseBody> details$default(Api api, String url, String referer, int mask, Object marker) {
                // Mask bit 2 stands for the referer. With mask 2, the AnimeSource.HDONLINE address
                // is read at call time and sent in its place.
                return api.details(url, (mask & 2) != 0 ? AnimeSource.HDONLINE.getUrl() : referer);
            }

            public static Call<ResponseBody> search$default(Api api, String keyword, String referer, int mask, Object marker) {
                return api.search(keyword, (mask & 2) != 0 ? AnimeSource.HDONLINE.getUrl() : referer);
            }
        }
    }
}
