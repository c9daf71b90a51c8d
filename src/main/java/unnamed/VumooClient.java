/*
 * A singleton holding one Retrofit service for the VUMOO site, built on first use by
 * SiteClients.create against the base URL from AnimeSource.VUMOO. Every request carries a Referer
 * header; the DefaultImpls helpers fill in the base URL when the caller leaves the referer out.
 * Answers come back as raw ResponseBody for callers to parse.
 */
package unnamed;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Url;

import xyz.vc.gogomovies.model.AnimeSource;

/**
 * The VUMOO site: the home page (which holds the search token), the search suggestions
 * ({"suggestions": [{"value", "data": {"href", "type"}}]}) and its pages.
 */
public final class VumooClient {
    public static final VumooClient INSTANCE = new VumooClient();
    private Service service;

    public String getBaseUrl() {
        return AnimeSource.VUMOO.getUrl();
    }

    /**
     * Synchronized, so concurrent first calls build a single service; the base URL is read only at
     * that moment.
     */
    public synchronized Service getService() {
        if (service == null) {
            service = SiteClients.create(getBaseUrl(), Service.class);
        }
        return service;
    }

    public interface Service {
        /**
         * An absolute url replaces the base URL for this call; a relative one resolves against it.
         */
        @GET
        Call<ResponseBody> getPage(@Url String url, @Header("Referer") String referer);

        @GET("/")
        Call<ResponseBody> getHome(@Header("Referer") String referer);

        @Headers("X-Requested-With: XMLHttpRequest")
        @GET("/search")
        Call<ResponseBody> suggest(@Query("query") String keyword, @Query("t") String token, @Header("Referer") String referer);

        @GET
        Call<ResponseBody> getDetails(@Url String url, @Header("Referer") String referer);

        // Default-argument helpers: a set bit of the mask means that referer was left out (the
        // site is sent).
        final class DefaultImpls {
            /**
             * Each helper tests the bit for referer's position among its method's parameters: 1
             * for getHome's first, 2 for getDetails' second, 4 for suggest's third.
             */
            public static Call<ResponseBody> getHome(Service service, String referer, int mask, Object marker) {
                return service.getHome((mask & 1) != 0 ? INSTANCE.getBaseUrl() : referer);
            }

            public static Call<ResponseBody> suggest(Service service, String keyword, String token, String referer, int mask, Object marker) {
                return service.suggest(keyword, token, (mask & 4) != 0 ? INSTANCE.getBaseUrl() : referer);
            }

            public static Call<ResponseBody> getDetails(Service service, String url, String referer, int mask, Object marker) {
                return service.getDetails(url, (mask & 2) != 0 ? INSTANCE.getBaseUrl() : referer);
            }
        }
    }
}
