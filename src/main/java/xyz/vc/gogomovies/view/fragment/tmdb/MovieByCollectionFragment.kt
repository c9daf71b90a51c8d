/*
 * Shows a TMDB list for one movie collection. newInstance stores the MovieCollection in the
 * arguments under "collection", and the lazily read value supplies the id for the list request and
 * for the title suffix. Unlike the genre fragment, this request passes no page, and isRefreshable
 * returns false.
 */
package xyz.vc.gogomovies.view.fragment.tmdb

import android.os.Bundle
import androidx.fragment.app.Fragment
import org.json.JSONObject
import unnamed.AppConfig
import unnamed.BaseListFragment
import unnamed.FeatureFlags
import unnamed.TmdbApiClient
import unnamed.MovieCollection
import io.reactivex.Observable
class MovieByCollectionFragment: TmdbListFragment() {
    /**
     * This is read on first access, so newInstance must have set the arguments first; without
     * them, either `!!` throws.
     */
    private val collection by lazy { arguments!!.getParcelable<MovieCollection>("collection") }
    override fun createRequest(): Observable<JSONObject> {
        return TmdbApiClient.api.getList(collection!!.id,
            AppConfig.instance.tmdbApiKey, FeatureFlags.language)
    }
    override val title: String get() {
        return super.title + collection!!.id
    }

    override val isRefreshable: Boolean get() = false

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(collection: MovieCollection): Fragment {
            val fragment = MovieByCollectionFragment()
            val arguments = Bundle()
            arguments.putParcelable("collection", collection)
            fragment.setArguments(arguments)
            return fragment
        }
    }
}
