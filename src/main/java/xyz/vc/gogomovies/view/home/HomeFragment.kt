/*
 * Builds the home screen's tabs. When both feature flags are on, HomePagerAdapter builds its pages
 * from the sourceAnime JSON config; otherwise the legacy adapter is used. Page 0 is a category
 * page whose source comes from the config's "cat" value. Each later page maps to entry position-1
 * of the "tabs" array, where "source" names an AnimeSource constant and "type" picks the fragment.
 * The config is lazy, but the logging init block forces it at construction.
 */
package xyz.vc.gogomovies.view.home

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.methuselah.R
import org.json.JSONObject
import unnamed.AppConfig
import unnamed.BaseTabFragment
import unnamed.CategoryFragment
import unnamed.ErrorLogger
import unnamed.FeatureFlags
import unnamed.LegacyHomePagerAdapter
import unnamed.MovieListFragment
import unnamed.SourceListFragment
import unnamed.SourceMovieListFragment
import unnamed.TmdbTrendingFragment
import androidx.fragment.app.FragmentPagerAdapter
import xyz.vc.gogomovies.model.AnimeSource

class HomeFragment : BaseTabFragment() {
    override val tabCount: Int get() = 2
    override fun createPagerAdapter(): FragmentPagerAdapter {
        return if (FeatureFlags.isPagerEnabled() && FeatureFlags.isNewHomeEnabled())
            HomePagerAdapter(requireContext(), childFragmentManager) else
            LegacyHomePagerAdapter(this, childFragmentManager)
    }
    class HomePagerAdapter(
        private val context: Context,
        fragmentManager: FragmentManager
    ) : FragmentPagerAdapter(fragmentManager) {
        /**
         * Because init logs this value, it is loaded as soon as the adapter is built rather than
         * on first page access.
         */
        private val config: JSONObject by lazy {
            AppConfig.instance.sourceAnime
        }

        init {
            ErrorLogger.log("CONFIG", config.toString())
        }
        /**
         * THEMOVIEDB gets the trending fragment, and every other source falls back to
         * MovieListFragment.
         */
        private fun createTrendingFragment(source: AnimeSource): Fragment {
            return when (source) {
                AnimeSource.THEMOVIEDB -> TmdbTrendingFragment()
                else -> MovieListFragment()
            }
        }

        /**
         * For THEMOVIEDB, a "movie" tab uses MovieListFragment; any other source uses
         * SourceMovieListFragment.
         */
        private fun createMovieFragment(source: AnimeSource): Fragment {
            return when (source) {
                AnimeSource.THEMOVIEDB -> MovieListFragment()
                else -> SourceMovieListFragment()
            }
        }

        /**
         * Used for any type other than "trending" or "movie", and it returns SourceListFragment
         * whatever the source.
         */
        private fun createDefaultFragment(source: AnimeSource): Fragment {
            return when (source) {
                AnimeSource.THEMOVIEDB -> SourceListFragment()
                else -> SourceListFragment()
            }
        }

        // Page count: the categories page plus one page per configured tab
        override fun getCount(): Int {
            // For example, a tabs array of 3 entries gives 4 pages, at positions 0 to 3.
            return config.getJSONArray("tabs").length()+1
        }

        // Page title
        override fun getPageTitle(position: Int): CharSequence {
            // Position 1 shows the title of tabs[0], position 2 that of tabs[1], and so on.
            return if(position == 0){
                context.getString(R.string.categories)
            }else
                config.getJSONArray("tabs").getJSONObject(position-1).getString("title")
        }

        // Page fragment
        override fun getItem(position: Int): Fragment {
            if(position==0){
                // getString throws JSONException if "cat" is missing, and valueOf throws
                // IllegalArgumentException unless the value exactly matches an AnimeSource
                // constant name.
                val source = AnimeSource.valueOf(config.getString("cat"))
                return CategoryFragment.create(source)
            }
            val tab = config.getJSONArray("tabs").getJSONObject(position-1)
            val source = AnimeSource.valueOf(tab.getString("source"))
            val type = tab.getString("type")
            // Type matching is exact and case-sensitive, so any other value, such as "series",
            // reaches createDefaultFragment.
            return if (type == "trending") {
                createTrendingFragment(source)
            } else if (type == "movie") {
                createMovieFragment(source)
            } else {
                createDefaultFragment(source)
            }
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
