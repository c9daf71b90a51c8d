/*
 * Lists TMDB discover results, requested with the app's API key, the flagged language and the
 * list's current page.
 */
package unnamed

import io.reactivex.Observable
import org.json.JSONObject
import xyz.vc.gogomovies.view.fragment.tmdb.TmdbListFragment

/** The movies ranked by popularity (TMDB discover). */
class RankFragment : TmdbListFragment() {
    override fun createRequest(): Observable<JSONObject> =
        TmdbApiClient.api.discoverMovies(AppConfig.instance.tmdbApiKey, FeatureFlags.language, page)
}
