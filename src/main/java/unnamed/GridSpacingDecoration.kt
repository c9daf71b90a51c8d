/*
 * Computes the left, right, top and bottom offsets of each cell from its adapter position. The
 * space between neighbouring columns then adds up to spacing, and the outer edges also get
 * spacing.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Even gaps of spacing px between the cells of a grid of spanCount columns and around it. */
class GridSpacingDecoration(private val spanCount: Int, private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // The column is the position modulo the span count, so items are assumed to be one span
        // wide each.
        val column = position % spanCount
        // With 3 columns and spacing 30, the left/right offsets are 30/10, 20/20 and 10/30.
        // Neighbouring cells therefore total 10+20 = 30 between them, and each outer edge gets 30.
        outRect.left = spacing - column * spacing / spanCount
        outRect.right = (column + 1) * spacing / spanCount
        // Only the first row gets the top gap; every row gets a bottom gap, so rows are separated
        // by exactly spacing.
        if (position < spanCount) outRect.top = spacing
        outRect.bottom = spacing
    }
}
