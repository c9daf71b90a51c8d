package unnamed;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Checks whether the children of a LinearLayoutManager lie contiguously, and whether any child is
 * running a layout-change animation.
 */
public final class RecyclerLayoutChecker {

    /**
     * Shared zero-margin fallback for children whose params carry no margins; every check reads
     * this one instance.
     */
    public static final ViewGroup.MarginLayoutParams EMPTY_MARGINS = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    static {
        EMPTY_MARGINS.setMargins(0, 0, 0, 0);
    }

    public LinearLayoutManager layoutManager;

    public RecyclerLayoutChecker(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }


    /**
     * Whether all current children are contiguous: no gaps, no overlaps, each edge meeting the next.
     */
    public final boolean areChildrenContiguous() {
        final int childCount = layoutManager
                .getChildCount();

        // An empty layout counts as contiguous.
        if (childCount == 0) {
            return true;
        }

        boolean horizontal = layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL;
        int[][] rects = new int[childCount][2];
        for (int i = 0; i < childCount; i++) {
            View view = layoutManager.getChildAt(i);
            if (view == null) {
                // A null inside the reported child count is treated as a broken state, not
                // skipped.
                throw new IllegalStateException("null view contained in the view hierarchy");
            }

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            ViewGroup.MarginLayoutParams margin;
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                margin = (ViewGroup.MarginLayoutParams) layoutParams;
            } else {
                margin = EMPTY_MARGINS;
            }

            // Extent along the scroll axis including margins: top 10, bottom 50, margins 5 gives
            // [5, 55].
            rects[i][0] = horizontal ? view.getLeft() - margin.leftMargin : view.getTop() - margin.topMargin;
            rects[i][1] = horizontal ? view.getRight() + margin.rightMargin : view.getBottom() + margin.bottomMargin;
        }

        // Sort the children on their Left/Top
        Arrays.sort(rects, new Comparator<int[]>() {
            @Override
            public int compare(int[] lhs, int[] rhs) {
                return lhs[0] - rhs[0];
            }
        });

        // Every child must start exactly where the previous one ends
        for (int i = 1; i < childCount; i++) {
            if (rects[i - 1][1] != rects[i][0]) {
                return false;
            }
        }
        // The first child's own extent. The first child must start at or before 0 and the last
        // must end at or past this length: first [-20, 80] gives 100, so the last must end at 100
        // or more.
        int zeroWidth = rects[0][1] - rects[0][0];
        if (rects[0][0] > 0 || rects[childCount - 1][1] < zeroWidth) {
            return false;
        }
        return true;
    }

    /**
     * Whether any child is running a layout-changing transition animation.
     */
    public final boolean hasAnimatingChild() {
        final int childCount = layoutManager
                .getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            if (isAnimating(child)) {
                return true;
            }
        }
        return false;
    }

    /**
     * When the children are not contiguous or there is at most one, whether any child is running a
     * layout-changing transition animation.
     */
    public boolean isLayoutStable() {
        final boolean childrenContiguous = areChildrenContiguous();

        // Contiguous children, more than one: false
        if (childrenContiguous && layoutManager.getChildCount() > 1) {
            return false;
        }

        // Otherwise, whether any child is changing its layout
        return hasAnimatingChild();
    }

    /**
     * Whether the view or any view inside it is running a layout-changing transition animation,
     * checked recursively.
     *
     * @param view the view to check
     */
    public static boolean isAnimating(View view) {
        // Plain Views never count; only a ViewGroup whose LayoutTransition is changing layout,
        // found at any depth, does.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;

            LayoutTransition transition = group.getLayoutTransition();
            if (transition != null && transition.isChangingLayout()) {
                return true;
            }

            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = group.getChildAt(i);
                if (isAnimating(child)) {
                    return true;
                }
            }
        }
        return false;
    }
}
