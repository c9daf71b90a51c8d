/*
 * Builds the OpenSubtitles REST service on the first request and returns that same instance
 * afterwards. The build runs under the object's lock, so callers arriving at the same time still
 * share one service. Searches come back as an Observable of the raw JSON array.
 */
package unnamed

import io.reactivex.Observable
import okhttp3.OkHttpClient
import org.json.JSONArray
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/** The OpenSubtitles search (REST): the subtitles of a title (IMDb id) in one language. */
object SubtitleApiProvider {
    private const val BASE_URL = "https://rest.opensubtitles.org"
    private var api: Api? = null

    interface Api {
        /** Answers a JSON array, one object per subtitle file (SubFileName, SubFormat, SubDownloadLink ...). */
        @Headers("X-User-Agent: TemporaryUserAgent")
        @GET("/search/imdbid-{imdb}/sublanguageid-{lang}")
        fun searchSubtitles(@Path("imdb") imdbId: String, @Path("lang") language: String): Observable<JSONArray>
    }

    /**
     * The also block stores the new service, so later calls skip the build.
     */
    @Synchronized
    fun getApi(): Api = api ?: Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addConverterFactory(JsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(OkHttpClient.Builder().addInterceptor(BaseUrlInterceptor(BASE_URL)).build())
        .build()
        .create(Api::class.java)
        .also { api = it }
}
