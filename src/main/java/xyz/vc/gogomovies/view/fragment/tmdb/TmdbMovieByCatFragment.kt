/*
 * Lists TMDB movies for one genre. newInstance stores the genre id string in the arguments under
 * "genre_id", and the lazy property reads it back to build the genre request and to append to the
 * inherited title.
 */
package xyz.vc.gogomovies.view.fragment.tmdb

import android.os.Bundle
import androidx.fragment.app.Fragment
import org.json.JSONObject
import unnamed.AppConfig
import unnamed.BaseListFragment
import unnamed.FeatureFlags
import unnamed.TmdbApiClient
import io.reactivex.Observable
class TmdbMovieByCatFragment : TmdbListFragment() {
    /**
     * Both `!!` throw if the fragment was created without newInstance or without a "genre_id"
     * string.
     */
    private val genreId by lazy { arguments!!.getString("genre_id")!! }
    override fun createRequest(): Observable<JSONObject> {
        // page is not declared here, so each request takes whatever value the parent class
        // currently holds.
        return TmdbApiClient.api
            .getGenreMovies(genreId, AppConfig.instance.tmdbApiKey, FeatureFlags.language, page)
    }
    override val title: String
        get() = super.title + genreId

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(genreId: String): Fragment {
            val catFragment = TmdbMovieByCatFragment()
            val arguments = Bundle()
            arguments.putString("genre_id", genreId)
            catFragment.setArguments(arguments)
            return catFragment
        }
    }}
