/*
 * Holds one lazily built Retrofit service for the PUTLOCKER site, which SiteClients makes from the
 * source's current URL. Callers fetch search and title pages, then the AJAX episode list and each
 * episode's source. The DefaultImpls helpers fill in the site URL as Referer when the caller gives
 * none.
 */
package unnamed;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Url;

import xyz.vc.gogomovies.model.AnimeSource;

/**
 * The PUTLOCKER site: search, title pages, and the AJAX episode list ({"html": ...}) and episode
 * source ({"src": ...}).
 */
public final class PutlockerClient {
    public static final PutlockerClient INSTANCE = new PutlockerClient();
    private Service service;

    public String getBaseUrl() {
        return AnimeSource.PUTLOCKER.getUrl();
    }

    /**
     * Synchronized so that two threads never build two services. The first call fixes the base URL
     * the service uses, while getBaseUrl is read anew on each call.
     */
    public synchronized Service getService() {
        if (service == null) {
            service = SiteClients.create(getBaseUrl(), Service.class);
        }
        return service;
    }

    public interface Service {
        @GET("/search/{keyword}")
        Call<ResponseBody> search(@Path("keyword") String keyword, @Header("Referer") String referer);

        /**
         * An absolute url replaces the base URL; a relative one is resolved against it.
         */
        @GET
        Call<ResponseBody> getDetails(@Url String url, @Header("Referer") String referer);

        /**
         * Marks the call as an AJAX request, which is how these endpoints are asked for their JSON
         * answers.
         */
        @Headers("X-Requested-With: XMLHttpRequest")
        @GET("/ajax/movie_episodes/{id}")
        Call<ResponseBody> getEpisodeList(@Path("id") String id, @Header("Referer") String referer);

        @Headers("X-Requested-With: XMLHttpRequest")
        @GET("/ajax/movie_sources/{id}")
        Call<ResponseBody> getEpisodeSource(@Path("id") String id, @Header("Referer") String referer);

        // Default-argument helpers: bit 2 of the mask means the referer was left out (the site is sent).
        final class DefaultImpls {
            /**
             * Only bit 2 of the mask is read: a mask of 2 or 3 sends getBaseUrl() and ignores
             * referer, while 0 or 1 sends referer as given.
             */
            public static Call<ResponseBody> search(Service service, String keyword, String referer, int mask, Object marker) {
                return service.search(keyword, (mask & 2) != 0 ? INSTANCE.getBaseUrl() : referer);
            }

            public static Call<ResponseBody> getDetails(Service service, String url, String referer, int mask, Object marker) {
                return service.getDetails(url, (mask & 2) != 0 ? INSTANCE.getBaseUrl() : referer);
            }
        }
    }
}
