/*
 * Maps the base list fragment's hooks onto three subclass hooks: the observable, the empty icon
 * and the empty text. Every result is copied into a new list and shown through AnimeListAdapter,
 * and canLoadMore is fixed at false.
 */
package unnamed

import androidx.recyclerview.widget.ListAdapter
import io.reactivex.Observable

/**
 * A grid of titles read in one go, not page by page (the user's notifications, favourites and
 * history, a category of a source), again whenever reloadData asks.
 */
abstract class AnimeListFragment : BaseListFragment<Anime, @JvmSuppressWildcards List<Anime>>() {
    abstract fun createListObservable(): Observable<List<Anime>>

    abstract fun getEmptyIconRes(): Int

    abstract fun getEmptyMessage(): String

    override fun createObservable(): Observable<List<Anime>> = createListObservable()

    override fun getEmptyImageRes(): Int = getEmptyIconRes()

    override fun getEmptyText(): String = getEmptyMessage()

    override fun createAdapter(): ListAdapter<Anime, *> = AnimeListAdapter()

    override fun fetchItems(data: List<Anime>): List<Anime> = ArrayList(data)

    override fun canLoadMore(): Boolean = false

    /** Reads the list again and replaces what is shown. */
    fun reloadData() = reload()
}
