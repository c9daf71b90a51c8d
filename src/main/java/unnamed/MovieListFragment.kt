/*
 * Gives TmdbListFragment its request: one page of popular movies, with the configured TMDB key and
 * the language FeatureFlags holds.
 */
package unnamed

import io.reactivex.Observable
import org.json.JSONObject
import xyz.vc.gogomovies.view.fragment.tmdb.TmdbListFragment

/** The popular movies on TMDB. */
open class MovieListFragment : TmdbListFragment() {
    override fun createRequest(): Observable<JSONObject> =
        TmdbApiClient.api.getPopular("movie", AppConfig.instance.tmdbApiKey, FeatureFlags.language, page)
}
