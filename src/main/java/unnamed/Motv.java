/*
 * Builds the MOTV Retrofit client on first use and gives every caller that same instance. Both
 * endpoints are typed to answer org.json objects: search an object and seasons an array.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

import xyz.vc.gogomovies.model.AnimeSource;

/**
 * The MOTV JSON API: search answers {"posters": [...]}, seasons a series' seasons with their
 * episodes.
 */
public final class Motv {
    public static final Motv INSTANCE = new Motv();
    private Api api;

    public interface Api {
        @GET("/api/search/{query}")
        Call<JSONObject> search(@Path("query") String query);

        @GET("/api/season/by/serie/{id}")
        Call<JSONArray> seasons(@Path("id") String id);
    }

    /**
     * Synchronized so two threads calling at once cannot each build a client. The base URL is read
     * from AnimeSource.MOTV only on that first call.
     */
    public synchronized Api getInstance() {
        if (api == null) {
            api = SiteClients.create(AnimeSource.MOTV.getUrl(), Api.class);
        }
        return api;
    }
}
