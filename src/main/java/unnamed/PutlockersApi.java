/*
 * Holds one lazily built Retrofit service for the PUTLOCKERS site, which SiteClients makes from
 * the source's current URL. Callers search, open a title page, then fetch each episode's streaming
 * page. DefaultImpls fills in the site URL as Referer for search and details when the caller gives
 * none.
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
 * The PUTLOCKERS site: search, title pages and the streaming pages of its episodes.
 */
public final class PutlockersApi {
    public static final PutlockersApi INSTANCE = new PutlockersApi();
    private PutlockersService service;

    public String getBaseUrl() {
        return AnimeSource.PUTLOCKERS.getUrl();
    }

    /**
     * Synchronized so that only one service is built. The base URL is fixed by the first call,
     * while getBaseUrl is read anew for the referer defaults.
     */
    public synchronized PutlockersService getService() {
        if (service == null) {
            service = SiteClients.create(getBaseUrl(), PutlockersService.class);
        }
        return service;
    }

    public interface PutlockersService {
        @GET("/search/{keyword}")
        Call<ResponseBody> search(@Path("keyword") String keyword, @Header("Referer") String referer);

        @GET
        Call<ResponseBody> getDetails(@Url String url, @Header("Referer") String referer);

        /**
         * Takes an absolute or relative url and has no DefaultImpls helper, so every caller passes
         * its own Referer.
         */
        @GET
        Call<ResponseBody> fetchStream(@Url String url, @Header("Referer") String referer);

        // Default-argument helpers: bit 2 of the mask means the referer was left out (the site is sent).
        final class DefaultImpls {
            /**
             * Only bit 2 counts: masks 2 and 3 send getBaseUrl(), while 0 and 1 pass referer
             * through.
             */
            public static Call<ResponseBody> search(PutlockersService service, String keyword, String referer, int mask, Object marker) {
                return service.search(keyword, (mask & 2) != 0 ? INSTANCE.getBaseUrl() : referer);
            }

            public static Call<ResponseBody> getDetails(PutlockersService service, String url, String referer, int mask, Object marker) {
                return service.getDetails(url, (mask & 2) != 0 ? INSTANCE.getBaseUrl() : referer);
            }
        }
    }
}
