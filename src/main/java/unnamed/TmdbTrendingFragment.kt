/*
 * Requests TMDB's trending movies, passing the app's key, the chosen language and this fragment's
 * current page.
 */
package unnamed

import io.reactivex.Observable
import org.json.JSONObject
import xyz.vc.gogomovies.view.fragment.tmdb.TmdbListFragment

/** Today's trending movies on TMDB. */
class TmdbTrendingFragment : TmdbListFragment() {
    override fun createRequest(): Observable<JSONObject> =
        TmdbApiClient.api.getTrendingMovies(AppConfig.instance.tmdbApiKey, FeatureFlags.language, page)
}
