package unnamed;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.Arrays;
import java.util.Comparator;

/**
 * 检查LinearLayoutManager的子View是否连续排列，以及是否有子View正在执行布局变化动画。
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
     * 判断当前所有子View是否连续，中间没有空隙，没有交叉，即边界是首尾相接的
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
     * 判断是否有子View正在执行改变布局的过渡动画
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
     * 子View不连续或不多于一项时，判断是否有子View正在执行改变布局的过渡动画。
     */
    public boolean isLayoutStable() {
        final boolean childrenContiguous = areChildrenContiguous();

        // 子View连续且不只有一项时返回false
        if (childrenContiguous && layoutManager.getChildCount() > 1) {
            return false;
        }

        // 否则判断是否有子View正在改变布局
        return hasAnimatingChild();
    }

    /**
     * 判断View或其子View是否正在执行改变布局的过渡动画，递归检查View及其子View
     *
     * @param view 待检查View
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
