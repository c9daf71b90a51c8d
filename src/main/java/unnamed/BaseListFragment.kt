/*
 * Base fragment for a paged grid list whose items come from an Rx Observable and are cached under
 * the fragment's class name. onCreate restores the cached items, and onViewCreated builds the
 * swipe refresh, the grid and the empty view. A network load starts only when the cache is empty
 * or expired. loadData runs createObservable on the io scheduler and hands each result to
 * onDataLoaded, which replaces or appends items, updates the adapter and empty view, and writes
 * the cache. Scrolling to the end loads more pages, and pull-to-refresh calls reload. The
 * disposables live from onViewCreated to onDestroyView, so loads must happen between those two
 * calls.
 */
package unnamed
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import android.content.Context
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ListAdapter as DiffListAdapter
import androidx.core.content.ContextCompat
import com.methuselah.R.id as ViewIds
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.methuselah.R
import org.json.JSONException
import xyz.vc.gogomovies.view.widget.MovieGridLayoutManager
import xyz.vc.gogomovies.view.widget.NoContentView
import java.io.IOException

abstract class BaseListFragment<A : Any, T> : BaseFragment() {
   /**
    * Assigned from className in onCreate and used as the cache key and log tag, so it must be set
    * before shouldRefresh or saveCache runs.
    */
   protected lateinit var TAG: String
   /**
    * Set only by reload; while true, the next onDataLoaded replaces the list instead of appending,
    * then clears the flag.
    */
   private var loading = false
   /**
    * True when nothing was restored from the cache, or when the cache under TAG is older than
    * getCacheDuration.
    */
   fun shouldRefresh(): Boolean {
      return items.isEmpty() || PaperCache.isExpired(TAG, getCacheDuration())
   }
   open fun canLoadMore(): Boolean {
      return true
   }
   fun isLoadingMore(): Boolean {
      return loading
   }
   /**
    * Created in onViewCreated and disposed in onDestroyView; calling loadData outside that window
    * finds it missing or already disposed.
    */
   protected lateinit var disposables: CompositeDisposable
   protected lateinit var adapter: DiffListAdapter<A, *>
   protected lateinit var loadMore: EndlessScrollListener
   /**
    * Two fragments with the same className share one cache entry.
    */
   open val className: String
      get() {
         return javaClass.name
      }

   private var listener: ScrollOffsetListener? = null
   /**
    * Maps view ids to views already found in the current view hierarchy; cleared after the view is
    * destroyed so a new hierarchy is looked up again.
    */
   private var viewCache = LinkedHashMap<Int, View>()
   protected var items = ArrayList<A>()

   abstract fun getEmptyImageRes(): Int
   abstract fun getEmptyText(): String
   abstract fun createAdapter(): DiffListAdapter<A, *>
   open fun isSwipeEnabled(): Boolean {
      return true
   }
   open fun isRefreshEnabledNow(): Boolean {
      return true
   }

   protected open fun getCacheDuration(): Long {
      // The default is one hour, after which cached items trigger a fresh load on view creation.
      return DateUtils.HOUR_IN_MILLIS
   }

   protected open fun onBeforeLoad() {}

   @Throws(IOException::class, JSONException::class)
   abstract fun fetchItems(data: T): List<A>

   protected abstract fun createObservable(): Observable<T>

   override fun onAttach(context: Context) {
      super.onAttach(context)
      if (context is ScrollOffsetListener) {
         listener = context
      }
   }

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      // TAG must be assigned before the cache read on the next line, which uses it as the key.
      TAG = className
      items.addAll(PaperCache.get(TAG, ArrayList<A>()))
   }

   override fun onDestroyView() {
      // Disposing before the view is torn down stops pending loads from calling onDataLoaded on
      // views that no longer exist.
      disposables.dispose()
      super.onDestroyView()
      clearViewCache()
   }

   override fun clearViewCache() {
      viewCache.clear()
   }

   override fun getLayoutResId(): Int {
      return R.layout.fragment_base_list
   }

   open fun findView(id: Int): View? {
      // Looks in the cache first, then searches the fragment's view. Only non-null results are
      // stored, so a missing id is searched again on each call and returns null.
      var view = viewCache[id]
      if (view == null) {
         view = this.view?.findViewById(id)
         if (view != null) {
            viewCache[id] = view
         }
      }
      return view
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      disposables = CompositeDisposable()
      setupSwipeRefresh()
      setupRecyclerView()
      setupNoContentView()
      // When the cache is still fresh, only the restored items are shown and no request is made.
      if (shouldRefresh()) {
         onBeforeLoad()
         loadData()
         ErrorLogger.log(TAG, "loadData outOfCache")
      }

      findView(ViewIds.shadow)?.let {
         // The 100 ms delay lets the list lay out the restored items first, so the shadow is
         // hidden only when the list really sits at the top.
         it.postDelayed(Runnable {
            if (hasShadow()) {
               findView(ViewIds.shadow)?.visibility =
                  if ((findView(ViewIds.list) as RecyclerView).computeVerticalScrollOffset() == 0) View.GONE else View.VISIBLE
            }
         }, 100)
      }
   }

   open fun getColumnCount(): Int {
      return resources.getInteger(R.integer.number_column_anime)
   }

   open fun getBottomMargin(): Int {
      return DisplayUtils.getBottomOffset(requireContext())
   }

   private fun setupNoContentView() {
      val params = (findView(ViewIds.noContent) as NoContentView).layoutParams as FrameLayout.LayoutParams
      params.bottomMargin = getBottomMargin()
      (findView(ViewIds.noContent) as NoContentView).layoutParams = params
   }

   private fun setupRecyclerView() {
      val layoutManager =
         MovieGridLayoutManager(requireContext(), getColumnCount())
      loadMore = object : EndlessScrollListener(
         layoutManager
      ) {
         override fun onLoadMore(page: Int) {
            // The page number is not used here; loadData is simply run again when canLoadMore
            // allows it.
            if (canLoadMore()) {
               loadData()
               ErrorLogger.log(EndlessScrollListener.TAG, "loadMore")
            }
         }

         override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Forwards the vertical scroll offset to the host activity when it implements
            // ScrollOffsetListener.
            listener?.also {
               it.onScrollOffsetChanged((findView(ViewIds.list) as RecyclerView).computeVerticalScrollOffset())
            }
         }
      }
      adapter = createAdapter()
      (findView(ViewIds.list) as RecyclerView).layoutManager = layoutManager
      (findView(ViewIds.list) as RecyclerView).addOnScrollListener(loadMore)
      (findView(ViewIds.list) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
         override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (hasShadow()) {
               findView(ViewIds.shadow)?.visibility =
                  if ((findView(ViewIds.list) as RecyclerView).computeVerticalScrollOffset() == 0) View.GONE else View.VISIBLE
            }
         }
      })
      (findView(ViewIds.list) as RecyclerView).adapter = adapter
      (findView(ViewIds.list) as RecyclerView).addItemDecoration(
         GridSpacingDecoration(
            getColumnCount(),
            requireContext().resources.getDimensionPixelOffset(R.dimen.item_anime_grid_space)
         )
      )
      // Shows the items restored from the cache in onCreate before any load finishes.
      adapter.setItems(items)
   }

   open fun hasShadow(): Boolean {
      return false
   }

   // Resets paging and reloads from the first page
   protected open fun reload() {
      // Setting loading makes the coming result replace the current list, even when the paging
      // listener's page is not 1.
      loading = true
      loadMore.reset()
      loadData()
   }

   fun loadData() {
      (findView(ViewIds.swipeRefresh) as SwipeRefreshLayout).setRefreshing(isRefreshEnabledNow())
      disposables.add(createObservable()
         .retry(7L)
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe({
            onDataLoaded(it)
         }, {
            (findView(ViewIds.swipeRefresh) as SwipeRefreshLayout).setRefreshing(false)
         }))
   }

   @Throws(IOException::class, JSONException::class)
   fun onDataLoaded(data: T) {
      val fetched = fetchItems(data)
      (findView(ViewIds.list) as RecyclerView).recycledViewPool.clear()
      // The first page replaces the list, a next page scrolled to is appended
      if (loadMore.currentPage == 1 || isLoadingMore()) {
         loading = false
         // For example, with 20 items shown, a first page or a reload of 20 leaves 20, while a
         // later page of 20 leaves 40.
         adapter.setItems(fetched)
         items = fetched as ArrayList<A>
      } else {
         val newItems = ArrayList<A>()
         newItems.addAll(this.items)
         newItems.addAll(fetched)
         adapter.setItems(newItems)
         items = newItems
      }
      // Forces a full rebind of every visible item after the list was replaced.
      adapter.notifyDataSetChanged()
      (findView(ViewIds.swipeRefresh) as SwipeRefreshLayout).setRefreshing(false)
      // Saving happens for empty results too, so an empty list is cached and shown as the
      // no-content state.
      saveCache(items)
      // An empty result hides the grid and shows the no-content view with the subclass's text and
      // image.
      if (items.isEmpty()) {
         (findView(ViewIds.list) as RecyclerView).visibility = View.GONE
         (findView(ViewIds.noContent) as NoContentView).visibility = View.VISIBLE
         (findView(ViewIds.noContent) as NoContentView).setText(this.getEmptyText())
         (findView(ViewIds.noContent) as NoContentView).setImage(
            ContextCompat.getDrawable(
               requireContext(), this.getEmptyImageRes()
            )
         )
      } else {
         (findView(ViewIds.list) as RecyclerView).visibility = View.VISIBLE
         (findView(ViewIds.noContent) as NoContentView).visibility = View.GONE
      }
   }

   // Caches the fragment's whole current list under its tag
   open fun saveCache(items: List<A>) {
      // Stores the field instead of the argument; when called from onDataLoaded, both hold the
      // list that was just set.
      PaperCache.put(TAG, this.items)
   }


   /**
    * Swipe refresh is enabled according to isSwipeEnabled, and a pull restarts paging from the
    * first page through reload.
    */
   private fun setupSwipeRefresh() {
      (findView(ViewIds.swipeRefresh) as SwipeRefreshLayout).setEnabled(isSwipeEnabled())
      (findView(ViewIds.swipeRefresh) as SwipeRefreshLayout).setColorSchemeColors(
         DisplayUtils.getAttrColor(requireContext(), R.attr.colorPrimary)
      )
      (findView(ViewIds.swipeRefresh) as SwipeRefreshLayout).setOnRefreshListener {
         reload()
      }
   }
}
