package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.methuselah.R
import io.reactivex.Observable

/** The user's favourites and play history, a page each. */
class FavoritesFragment : BaseTabFragment() {
    override val tabCount: Int get() = 1

    override fun createPagerAdapter(): FragmentPagerAdapter = object : FragmentPagerAdapter(childFragmentManager) {
        override fun getCount(): Int = 2

        override fun getPageTitle(position: Int): CharSequence =
            getString(if (position == 0) R.string.favorites else R.string.history)

        override fun getItem(position: Int): Fragment = if (position == 0) Favourites() else History()
    }

    class Favourites : AnimeListFragment() {
        override fun createListObservable(): Observable<List<Anime>> = UserDataStore.getInstance(requireContext()).let { store ->
            Observable.fromCallable { Gson().fromJson<List<Anime>>(store.getFavourites(), object : TypeToken<List<Anime>>() {}.type) }
        }

        override fun getEmptyIconRes(): Int = R.drawable.ic_empty_list

        override fun getEmptyMessage(): String = getString(R.string.no_favorites)

        override fun onResume() {
            super.onResume()
            reloadData()
        }
    }

    class History : AnimeListFragment() {
        override fun createListObservable(): Observable<List<Anime>> = UserDataStore.getInstance(requireContext()).let { store ->
            Observable.fromCallable {
                JsonParser.parseString(store.getRecentPlay()).asJsonArray.map { Gson().fromJson(it.asJsonObject.get("anime"), Anime::class.java) }
            }
        }

        override fun getEmptyIconRes(): Int = R.drawable.ic_empty_list

        override fun getEmptyMessage(): String = getString(R.string.no_history)

        override fun onResume() {
            super.onResume()
            reloadData()
        }
    }
}
