/*
 * Declares the movie-database endpoints as a Retrofit interface and builds one shared client for
 * them when the class loads. Each endpoint takes the api key and language as query parameters and
 * returns a JSONObject body. Some endpoints return Observables through the RxJava2 adapter; the
 * others return Calls to execute.
 */
package unnamed;
import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

public final class TmdbApiClient {
    public static final TmdbApiClient INSTANCE = new TmdbApiClient();
    public static Api api;

    static {
        // This runs after INSTANCE is assigned, because static initializers run in textual order;
        // placed above that field, it would find INSTANCE null.
        INSTANCE.getApi();
    }

    public interface Api {
        @GET("/3/list/{list_id}")
        Observable<JSONObject> getList(@Path("list_id") String listId, @Query("api_key") String apiKey, @Query("language") String language);

        @GET("/3/genre/movie/list")
        Call<JSONObject> getGenres(@Query("api_key") String apiKey, @Query("language") String language);

        /**
         * The filters and sort order are fixed in this path string; only api_key, language and
         * page vary per call.
         */
        @GET("/3/discover/movie?include_adult=false&primary_release_date.lte=1591252122045&primary_release_date.gte=946659600000&include_video=true&primary_release_year=&language=en-US&sort_by=popularity.desc")
        Observable<JSONObject> discoverMovies(@Query("api_key") String apiKey, @Query("language") String language, @Query("page") int page);

        /**
         * Adult results are always excluded; query and page come from the caller.
         */
        @GET("/3/search/multi?include_adult=false")
        Call<JSONObject> searchMulti(@Query("api_key") String apiKey, @Query("language") String language, @Query("query") String query, @Query("page") int page);

        @GET("/3/{media_type}/{movie_id}")
        Call<JSONObject> getDetails(@Path("media_type") String mediaType, @Path("movie_id") String movieId, @Query("api_key") String apiKey, @Query("language") String language);

        @GET("/3/genre/{id}/movies")
        Observable<JSONObject> getGenreMovies(@Path("id") String genreId, @Query("api_key") String apiKey, @Query("language") String language, @Query("page") int page);

        @GET("/3/{media_type}/{movie_id}/videos")
        Call<JSONObject> getVideos(@Path("media_type") String mediaType, @Path("movie_id") String movieId, @Query("api_key") String apiKey, @Query("language") String language);

        /**
         * {media_type} is spliced into the path as given, so "movie" requests /3/movie/popular.
         */
        @GET("/3/{media_type}/popular")
        Observable<JSONObject> getPopular(@Path("media_type") String mediaType, @Query("api_key") String apiKey, @Query("language") String language, @Query("page") int page);

        @GET("/3/{media_type}/{movie_id}/recommendations")
        Call<JSONObject> getRecommendations(@Path("media_type") String mediaType, @Path("movie_id") String movieId, @Query("api_key") String apiKey, @Query("language") String language, @Query("page") int page);

        /**
         * Trending is fixed to movies per day, with no media_type parameter.
         */
        @GET("/3/trending/movie/day")
        Observable<JSONObject> getTrendingMovies(@Query("api_key") String apiKey, @Query("language") String language, @Query("page") int page);
    }

    /**
     * Built once and cached in the static field. Synchronized so concurrent first calls share one
     * instance. Unlike the link sources, it also passes RxJava2CallAdapterFactory.create() to the builder.
     */
    public synchronized Api getApi() {
        if (api == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(new BaseUrlInterceptor("https://api.themoviedb.org"));
            builder.addInterceptor(new RefererInterceptor("https://api.themoviedb.org"));
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // Level NONE means this interceptor logs nothing.
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            builder.addInterceptor(interceptor);
            // Without the RxJava2 adapter, Retrofit could not serve the Observable-returning
            // methods; the Call methods need no adapter.
            api = new Retrofit.Builder()
                    .baseUrl("https://api.themoviedb.org")
                    .addConverterFactory(JsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(builder.build())
                    .build()
                    .create(Api.class);
        }
        return api;
    }
}
