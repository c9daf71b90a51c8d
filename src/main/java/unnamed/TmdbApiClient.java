package unnamed;

import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

/**
 * Client for the TMDB v3 API. Every call takes the api_key and language as query values.
 */
public final class TmdbApiClient {
    public static final TmdbApiClient INSTANCE = new TmdbApiClient();
    public static Api api;

    public interface Api {
        /**
         * list_id is substituted into the path as given.
         */
        @ob2("/3/list/{list_id}")
        j41<JSONObject> getList(@bc2("list_id") String listId, @cc2("api_key") String apiKey, @cc2("language") String language);

        @ob2("/3/genre/movie/list")
        fa2<JSONObject> getGenres(@cc2("api_key") String apiKey, @cc2("language") String language);

        /**
         * All filters and the sort order are fixed in the path. Only api_key, language and page
         * change per call.
         */
        @ob2("/3/discover/movie?include_adult=false&primary_release_date.lte=1591252122045&primary_release_date.gte=946659600000&include_video=true&primary_release_year=&language=en-US&sort_by=popularity.desc")
        j41<JSONObject> discoverMovies(@cc2("api_key") String apiKey, @cc2("language") String language, @cc2("page") int page);

        @ob2("/3/search/multi?include_adult=false")
        fa2<JSONObject> searchMulti(@cc2("api_key") String apiKey, @cc2("language") String language, @cc2("query") String query, @cc2("page") int page);

        /**
         * media_type is placed in the path, so one method serves every media type the API accepts
         * there, such as movie or tv.
         */
        @ob2("/3/{media_type}/{movie_id}")
        fa2<JSONObject> getDetails(@bc2("media_type") String mediaType, @bc2("movie_id") String movieId, @cc2("api_key") String apiKey, @cc2("language") String language);

        @ob2("/3/genre/{id}/movies")
        j41<JSONObject> getGenreMovies(@bc2("id") String genreId, @cc2("api_key") String apiKey, @cc2("language") String language, @cc2("page") int page);

        @ob2("/3/{media_type}/{movie_id}/videos")
        fa2<JSONObject> getVideos(@bc2("media_type") String mediaType, @bc2("movie_id") String movieId, @cc2("api_key") String apiKey, @cc2("language") String language);

        @ob2("/3/{media_type}/popular")
        j41<JSONObject> getPopular(@bc2("media_type") String mediaType, @cc2("api_key") String apiKey, @cc2("language") String language, @cc2("page") int page);

        @ob2("/3/{media_type}/{movie_id}/recommendations")
        fa2<JSONObject> getRecommendations(@bc2("media_type") String mediaType, @bc2("movie_id") String movieId, @cc2("api_key") String apiKey, @cc2("language") String language, @cc2("page") int page);

        @ob2("/3/trending/movie/day")
        j41<JSONObject> getTrendingMovies(@cc2("api_key") String apiKey, @cc2("language") String language, @cc2("page") int page);
    }

    /**
     * Built once and cached in the static field. Synchronized so concurrent first calls share one
     * instance. Unlike the link sources, it also passes rf2.f() to the builder.
     */
    public synchronized Api getApi() {
        if (api == null) {
            ls1.a_2 builder = new ls1.a_2();
            builder.a(new BaseUrlInterceptor("https://api.themoviedb.org"));
            builder.a(new RefererInterceptor("https://api.themoviedb.org"));
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(null, 1, null);
            interceptor.c(HttpLoggingInterceptor.Level.NONE);
            builder.a(interceptor);
            api = (Api) new ua2.b()
                    .c("https://api.themoviedb.org")
                    .a(fb2.d())
                    .b(rf2.f())
                    .g(builder.b())
                    .e()
                    .b(Api.class);
        }
        return api;
    }
}
