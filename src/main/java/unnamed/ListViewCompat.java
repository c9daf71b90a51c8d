package unnamed;

import android.os.Build;
import android.view.View;
import android.widget.ListView;

public final class ListViewCompat {
    /**
     * A positive i asks about scrolling down, otherwise up. A list with no children never scrolls.
     */
    public static boolean canScrollListCompat(ListView listView, int i) {
        if (Build.VERSION.SDK_INT >= 19) {
            return listView.canScrollList(i);
        }
        int childCount = listView.getChildCount();
        boolean z = true;
        if (childCount == 0) {
            return false;
        }
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        if (i > 0) {
            // Down is blocked only when the last item is attached and its bottom fits above the
            // bottom padding.
            if ((firstVisiblePosition + childCount >= listView.getCount()) && listView.getChildAt(childCount - 1).getBottom() <= listView.getHeight() - listView.getListPaddingBottom()) {
                z = false;
            }
            return z;
        }
        int top = listView.getChildAt(0).getTop();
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
        // Shifts the first visible row up by i pixels, emulating scrollListBy.
        listView.setSelectionFromTop(firstVisiblePosition, childAt.getTop() - i);
    }
}
