/*
 * Builds the FREEMOVIESCINEMA search API once on first request and reuses it. A search is a GET of
 * the site root carrying the query as s.
 */
package unnamed;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import xyz.vc.gogomovies.model.AnimeSource;

/**
 * The FREEMOVIESCINEMA site's search (?s=).
 */
public final class Freemoviescinema {
    public static final Freemoviescinema INSTANCE = new Freemoviescinema();
    private Api api;

    /**
     * getInstance is synchronized so that concurrent first calls create one Api. The site address
     * is read only at that first build.
     */
    public synchronized Api getInstance() {
        if (api == null) {
            api = SiteClients.create(AnimeSource.FREEMOVIESCINEMA.getUrl(), Api.class);
        }
        return api;
    }

    public interface Api {
        @GET("/")
        Call<ResponseBody> search(@Query("s") String query);
    }
}
