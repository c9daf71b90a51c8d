/*
 * Holds one Retrofit service for the site, built through SiteClients on the first getService and
 * reused after that. The service keeps the base URL it was built with, while getBaseUrl and the
 * default referer read the source's current URL on every call.
 */
package unnamed;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

import xyz.vc.gogomovies.model.AnimeSource;

/**
 * The SWATCHSERIES site's pages.
 */
public final class SwatchseriesClient {
    public static final SwatchseriesClient instance = new SwatchseriesClient();
    private Api service;

    public String getBaseUrl() {
        return AnimeSource.SWATCHSERIES.getUrl();
    }

    public synchronized Api getService() {
        if (service == null) {
            service = SiteClients.create(getBaseUrl(), Api.class);
        }
        return service;
    }

    public interface Api {
        @GET
        Call<ResponseBody> getPage(@Url String url, @Header("Referer") String referer);

        // Default-argument helper: bit 2 of the mask means the referer was left out (the site is sent).
        final class DefaultImpls {
            public static Call<ResponseBody> getPage$default(Api api, String url, String referer, int mask, Object marker) {
                return api.getPage(url, (mask & 2) != 0 ? instance.getBaseUrl() : referer);
            }
        }
    }
}
