/*
 * Asks TMDB for its popular list of type "tv", passing the app's key, the chosen language and this
 * fragment's current page.
 */
package unnamed

import io.reactivex.Observable
import org.json.JSONObject
import xyz.vc.gogomovies.view.fragment.tmdb.TmdbListFragment

/** The series of a home tab: every title list of the app comes from TMDB (AnimeSources lists THEMOVIEDB alone), so the popular series there. */
class SourceListFragment : TmdbListFragment() {
    override fun createRequest(): Observable<JSONObject> =
        TmdbApiClient.api.getPopular("tv", AppConfig.instance.tmdbApiKey, FeatureFlags.language, page)
}
