/*
 * One shared instance lazily builds a PageService against the LOSMOVIES URL on first use. details
 * and fetch take full URLs, and every call returns the raw body for the caller to parse.
 */
package unnamed

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import retrofit2.http.Url
import xyz.vc.gogomovies.model.AnimeSource

/**
 * The LOSMOVIES site: its search, title pages and any page with a referer (the vidsrc chains).
 */
class Losmovies {
    /**
     * Read from AnimeSource on every access, but pageService captures it only once.
     */
    val baseUrl: String
        get() = AnimeSource.LOSMOVIES.getUrl()

    val pageService: PageService by lazy { SiteClients.create(baseUrl, PageService::class.java) }

    interface PageService {
        @GET("/search")
        fun search(@Query("q") keyword: String): Call<ResponseBody>

        @GET
        fun details(@Url url: String): Call<ResponseBody>

        @GET
        fun fetch(@Url url: String, @Header("Referer") referer: String): Call<ResponseBody>
    }

    companion object {
        val instance = Losmovies()
    }
}
