/*
 * Exposes the 5MOVIES site as raw OkHttp calls that share one lazily built client. Page fetches
 * and searches send the site's base URL as Referer, while getEpisodePage sends the caller's. The
 * interceptors keep the base URL read at first use, even though baseUrl is read again on each
 * call.
 */
package unnamed

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import xyz.vc.gogomovies.model.AnimeSource

/**
 * The 5MOVIES site's pages as OkHttp calls: a page, the search (the keyword comes with '+' for
 * spaces) and an episode page with its referer.
 */
object Site5MoviesApi {
    val baseUrl: String
        get() = AnimeSource.SITE_5MOVIES.getUrl()

    val api: Pages by lazy {
        Pages(OkHttpClient.Builder().addInterceptor(BaseUrlInterceptor(baseUrl)).addInterceptor(RefererInterceptor(baseUrl)).build())
    }

    class Pages(private val client: OkHttpClient) {
        fun fetch(url: String): Call = getEpisodePage(url, baseUrl)

        fun search(keyword: String): Call = getEpisodePage("$baseUrl/search.php?q=$keyword", baseUrl)

        fun getEpisodePage(url: String, referer: String): Call =
            client.newCall(Request.Builder().url(url).header("Referer", referer).build())
    }
}
