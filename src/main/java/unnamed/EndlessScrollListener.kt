package unnamed

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page (onLoadMore) when the list is scrolled near its end. currentPage is the
 * page last asked for, 1 until then and again after reset.
 */
abstract class EndlessScrollListener(private val layoutManager: GridLayoutManager) : RecyclerView.OnScrollListener() {
    var currentPage = 1
        private set
    private var previousTotal = 0
    private var waiting = true

    abstract fun onLoadMore(page: Int)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val total = layoutManager.itemCount
        if (waiting && total > previousTotal) {
            waiting = false
            previousTotal = total
        }
        if (!waiting && dy > 0 && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= total) {
            currentPage++
            waiting = true
            onLoadMore(currentPage)
        }
    }

    fun reset() {
        currentPage = 1
        previousTotal = 0
        waiting = true
    }

    companion object {
        const val TAG = "EndlessScrollListener"
        private const val VISIBLE_THRESHOLD = 6
    }
}
