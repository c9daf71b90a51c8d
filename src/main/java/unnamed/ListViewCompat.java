/*
 * Gives ListView scroll checks and scroll-by on all API levels. From API 19 it calls the platform
 * methods; below that it works them out from the visible children.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.widget.ListView;

public final class ListViewCompat {
    /**
     * A positive direction asks about scrolling down, otherwise up. A list with no children never scrolls.
     */
    public static boolean canScrollListCompat(ListView listView, int direction) {
        if (Build.VERSION.SDK_INT >= 19) {
            return listView.canScrollList(direction);
        }
        int childCount = listView.getChildCount();
        boolean canScroll = true;
        if (childCount == 0) {
            return false;
        }
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        if (direction > 0) {
            // Down is blocked only when the last item is on screen and the last child's bottom
            // sits within the bottom padding.
            if ((firstVisiblePosition + childCount >= listView.getCount()) && listView.getChildAt(childCount - 1).getBottom() <= listView.getHeight() - listView.getListPaddingBottom()) {
                canScroll = false;
            }
            return canScroll;
        }
        int top = listView.getChildAt(0).getTop();
        // Up is possible while an earlier item is off screen or the first child starts above the
        // top padding.
        return firstVisiblePosition > 0 || top < listView.getListPaddingTop();
    }

    public static void scrollListByCompat(ListView listView, int i) {
        if (Build.VERSION.SDK_INT >= 19) {
            listView.scrollListBy(i);
            return;
        }
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        if (firstVisiblePosition == -1) {
            return;
        }
        View childAt = listView.getChildAt(0);
        if (childAt == null) {
            return;
        }
        // Moving the first child's top by -i scrolls by i: a top of -20 with i of 30 becomes -50.
        listView.setSelectionFromTop(firstVisiblePosition, childAt.getTop() - i);
    }
}
