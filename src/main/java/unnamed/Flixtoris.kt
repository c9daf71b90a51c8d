/*
 * Wraps the FLIXTORIS site's Retrofit API. The service is built lazily from the site address the
 * first time it is used and is then shared through instance. Callers pass the time in milliseconds
 * as "_" and supply the Referer for source lookups.
 */
package unnamed

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import xyz.vc.gogomovies.model.AnimeSource

/**
 * The FLIXTORIS site: its search, any page (with or without a referer) and the encoded source of
 * a movie or an episode (each request carries the time in "_").
 */
class Flixtoris {
    /**
     * This getter reads the AnimeSource address on every access.
     */
    val url: String
        get() = AnimeSource.FLIXTORIS.getUrl()

    /**
     * The lazy block runs once, on first access, so the service keeps the address the url getter
     * returned at that moment.
     */
    val apiService: ApiService by lazy { SiteClients.create(url, ApiService::class.java) }

    interface ApiService {
        @GET("/ajax/search")
        fun searchFlixtoris(@Query("query") keyword: String, @Query("_") time: Long): Call<ResponseBody>

        /**
         * The two overloads fetch any absolute URL. This one sends no Referer header; the one
         * below sends the referer it is given.
         */
        @GET
        fun getReferHeader(@Url url: String): Call<ResponseBody>

        @GET
        fun getReferHeader(@Url url: String, @Header("Referer") referer: String): Call<ResponseBody>

        /**
         * The movie id is placed in the path, and the Referer header is required here.
         */
        @GET("/ajax/source/movie/{id}")
        fun getFlixstreamSource(@Path("id") id: String, @Query("_") time: Long, @Header("Referer") referer: String): Call<ResponseBody>

        /**
         * The id, season and episode all go into the path as strings. For example, id 42, season 1
         * and episode 3 give /ajax/source/episode/42/1/3.
         */
        @GET("/ajax/source/episode/{id}/{season}/{episode}")
        fun getFlixtorisSource(@Path("id") id: String, @Path("season") season: String, @Path("episode") episode: String,
                               @Query("_") time: Long, @Header("Referer") referer: String): Call<ResponseBody>
    }

    companion object {
        /**
         * This shared object is created once per process, although the class itself can still be
         * constructed directly.
         */
        val instance = Flixtoris()
    }
}
