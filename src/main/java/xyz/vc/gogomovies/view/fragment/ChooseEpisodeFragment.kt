/*
 * Lists an anime's episodes by season, with a horizontal season strip above an episode grid, and
 * reports tapped episodes to a host activity that implements OnEpisodeSelectedListener. The Anime
 * comes from the arguments set by newInstance and is read in onCreate, before onViewCreated calls
 * showEpisodes. showEpisodes starts at the season of the user's last watched episode from
 * UserDataStore, and the season adapter's callback rebuilds the grid for whichever season is
 * chosen. The fragment stays on the EventBus from attach to detach and reruns showEpisodes when
 * the current episode changes. Views are found through a cache that is emptied whenever the view
 * is destroyed.
 */
package xyz.vc.gogomovies.view.fragment

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.methuselah.R

import java.util.LinkedHashMap

import unnamed.Anime
import unnamed.BaseFragment
import unnamed.Episode
import unnamed.EpisodeAdapter
import org.greenrobot.eventbus.EventBus
import unnamed.GridSpacingDecoration
import org.greenrobot.eventbus.Subscribe
import unnamed.SeasonAdapter
import unnamed.UserDataStore
import unnamed.ViewIds

import xyz.vc.gogomovies.bus.BusEvent

class ChooseEpisodeFragment : BaseFragment() {

    /**
     * A host activity implements this to receive the id of the tapped episode.
     */
    interface OnEpisodeSelectedListener {
        fun onEpisodeSelected(epId: String)
    }

    private lateinit var anime: Anime
    /**
     * The season currently shown; showEpisodes and the season callback set it, and
     * getEpisodesOfSeason filters on it.
     */
    private var season: Int = 1
    private var listener: OnEpisodeSelectedListener? = null
    /**
     * Maps view ids to found views and is valid only for the current view hierarchy.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    companion object {
        // Arguments survive fragment recreation, so the anime is read back in onCreate instead of
        // going through a constructor.
        fun newInstance(anime: Anime): Fragment {
            val fragment = ChooseEpisodeFragment()

            val bundle = Bundle()
            bundle.putParcelable("anime", anime)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Season of the last watched episode, or 0 if none matches.
    private fun computeCurrentSeason(): Int {
        // Scans episodes in list order and returns the season of the first whose link equals the
        // stored id; e.g. a stored id matching an episode of season 2 yields 2.
        val context: Context = requireContext()
        val dataStore = UserDataStore.getInstance(context)
        val currId = dataStore.getLastEpisodeId(anime.id)
        anime.episodes.forEach {
            if (it.link == currId) {
                return it.season
            }
        }
        return 0
    }

    /**
     * Keeps seasons in first-seen order without duplicates; e.g. episode seasons 1, 1, 2, 1, 3
     * give [1, 2, 3].
     */
    private fun getSeasonNumbers(): List<Int> {
        val seasons: MutableList<Int> = mutableListOf()
        anime.episodes.forEach {
            if (seasons.indexOf(it.season) == -1) {
                seasons.add(it.season)
            }
        }
        return seasons
    }

    /**
     * Filters on the season field, so it returns the episodes of the most recently set season.
     */
    private fun getEpisodesOfSeason(): List<Episode> {
        val episodes = mutableListOf<Episode>()
        this.anime.episodes.forEach {
            if (it.season == season) {
                episodes.add(it)
            }
        }
        return episodes
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered from attach to detach, the fragment still gets events while on the back stack
        // with its view destroyed, which is why onEvent checks view.
        EventBus.getDefault().register(this)
        // Otherwise listener stays null, and the safe call in the episode callback drops
        // selections.
        if (context is OnEpisodeSelectedListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance always puts "anime", so the !! fails only when the fragment is created some
        // other way.
        anime = requireArguments().getParcelable<Anime>("anime")!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showEpisodes()
    }

    private fun showEpisodes() {
        season = computeCurrentSeason()
        val seasons = getSeasonNumbers()

        val seasonAdapter = SeasonAdapter(seasons, season)
        // Each selection replaces the grid's adapter, layout manager and decoration; removing
        // decoration 0 first keeps spacing from stacking across repeated selections.
        seasonAdapter.setOnSeasonSelectedListener {
            season = it
            findCachedView<RecyclerView>(ViewIds.episodesView).let {
                val episodeAdapter = EpisodeAdapter(
                        requireContext(), anime.id,
                        getEpisodesOfSeason()) { epId ->
                    listener?.onEpisodeSelected(epId)
                }
                it.adapter = episodeAdapter
            }

            findCachedView<RecyclerView>(ViewIds.episodesView).let {
                // The column count comes from a resource, so it can vary by configuration; the
                // spacing decoration below reads the same count, keeping gaps aligned with the
                // columns.
                val layoutManager = GridLayoutManager(context, resources.getInteger(R.integer.number_column_episode_player))
                it.layoutManager = layoutManager
            }

            findCachedView<RecyclerView>(ViewIds.episodesView).let {
                if (it.itemDecorationCount > 0) {
                    it.removeItemDecorationAt(0)
                }
            }

            findCachedView<RecyclerView>(ViewIds.episodesView).let {
                val gridSpacingItemDecoration = GridSpacingDecoration(resources.getInteger(R.integer.number_column_episode_player),
                        resources.getDimensionPixelOffset(R.dimen.item_episode_space_player))
                it.addItemDecoration(gridSpacingItemDecoration)
            }

            findCachedView<RecyclerView>(ViewIds.episodesView).let {
                it.setHasFixedSize(false)
            }
        }

        findCachedView<RecyclerView>(ViewIds.seasonsView).let {
            it.adapter = seasonAdapter
        }

        findCachedView<RecyclerView>(ViewIds.seasonsView).let {
            val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            it.layoutManager = layoutManager
        }

        findCachedView<RecyclerView>(ViewIds.seasonsView).let {
            // The strip is hidden when all episodes share one season or there are none.
            it.visibility = if (seasons.size > 1) View.VISIBLE else View.GONE
        }
    }

    override fun onDetach() {
        EventBus.getDefault().unregister(this)
        super.onDetach()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_choose_episode
    }

    // Looks up a view of the fragment's layout by id, caching it for later calls.
    private fun <T> findCachedView(resId: Int): T {
        // view!! throws if called while there is no view, and clearing in onDestroyView stops a
        // recreated layout from getting views of the old one; the cast is unchecked, so a wrong T
        // fails only where the result is used.
        return viewCache.getOrPut(resId) { view!!.findViewById(resId) } as T
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    @Subscribe
    fun onEvent(event: BusEvent) {
        // Attached on the back stack with its view destroyed, there is nothing to show it in.
        if (view == null) return
        when (event) {
            // Any other event is ignored.
            BusEvent.CHANGED_CURRENT_EPISODE -> showEpisodes()
            else -> {}
        }
    }
}
