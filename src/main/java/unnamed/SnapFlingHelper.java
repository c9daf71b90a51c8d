/*
 * Abstract base that snaps a RecyclerView onto an item. Subclasses pick the snap view, the
 * distance to it, the target position after a fling and the smooth scroller. attachToRecyclerView
 * registers a scroll listener and this object as the fling listener. A fling faster than the
 * minimum becomes a smooth scroll to the chosen position, and whenever scrolling settles after
 * real movement, the visible snap view is scrolled into place.
 */
package unnamed;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SnapFlingHelper extends RecyclerView.OnFlingListener {
    public RecyclerView recyclerView;
    public Scroller scroller;
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Set once the view has actually moved, so an idle state only snaps after a real scroll
        public boolean scrolled = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The flag is cleared before snapping. The snap's
            // own smooth scroll then sets it again and ends in one more idle check, which finds a
            // zero distance.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && this.scrolled) {
                this.scrolled = false;
                SnapFlingHelper.this.snapToTargetExistingView();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // RecyclerView also reports zero-delta scrolls, for instance after a layout pass;
            // these don't count as movement.
            if (dx == 0 && dy == 0) {
                return;
            }
            this.scrolled = true;
        }
    };

    public abstract int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView);

    public abstract RecyclerView.SmoothScroller createSnapScroller(RecyclerView.LayoutManager layoutManager);

    public abstract View findSnapView(RecyclerView.LayoutManager layoutManager);

    public abstract int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY);

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        // Returning false here, or below, leaves the fling to RecyclerView's normal handling.
        RecyclerView.LayoutManager lm = this.recyclerView.getLayoutManager();
        if (lm == null) {
            return false;
        }
        RecyclerView.Adapter<?> adapter = this.recyclerView.getAdapter();
        if (adapter == null) {
            return false;
        }
        int minFlingVelocity = this.recyclerView.getMinFlingVelocity();
        // Either axis may exceed the minimum: with a minimum of 50, velocities (30, -80) pass
        // because 80 > 50, and a snap is then attempted.
        return (Math.abs(velocityY) > minFlingVelocity || Math.abs(velocityX) > minFlingVelocity) && snapFromFling(lm, velocityX, velocityY);
    }

    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        // Attaching the same view again does nothing, and passing null only detaches from the old
        // one.
        if (this.recyclerView == recyclerView) {
            return;
        }
        if (this.recyclerView != null) {
            destroyCallbacks();
        }
        this.recyclerView = recyclerView;
        if (this.recyclerView != null) {
            setupCallbacks();
            this.scroller = new Scroller(this.recyclerView.getContext(), new DecelerateInterpolator());
            // Snaps at once, so a freshly attached list starts aligned.
            snapToTargetExistingView();
        }
    }

    public final void destroyCallbacks() {
        this.recyclerView.removeOnScrollListener(this.scrollListener);
        this.recyclerView.setOnFlingListener(null);
    }

    public final void setupCallbacks() throws IllegalStateException {
        // A RecyclerView holds one fling listener, so attaching while another is set throws.
        if (this.recyclerView.getOnFlingListener() != null) {
            throw new IllegalStateException("An instance of OnFlingListener already set.");
        }
        this.recyclerView.addOnScrollListener(this.scrollListener);
        this.recyclerView.setOnFlingListener(this);
    }

    public final boolean snapFromFling(RecyclerView.LayoutManager lm, int velocityX, int velocityY) {
        // The layout manager must implement ScrollVectorProvider; otherwise the fling is not
        // handled here.
        if (!(lm instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return false;
        }
        RecyclerView.SmoothScroller smoothScroller = createSnapScroller(lm);
        if (smoothScroller == null) {
            return false;
        }
        int targetPosition = findTargetSnapPosition(lm, velocityX, velocityY);
        // With no target position, the default fling runs instead.
        if (targetPosition == RecyclerView.NO_POSITION) {
            return false;
        }
        smoothScroller.setTargetPosition(targetPosition);
        lm.startSmoothScroll(smoothScroller);
        return true;
    }

    /**
     * The distance is an [x, y] pair in pixels: [0, 0] does nothing, while [120, 0] smooth-scrolls
     * 120 pixels horizontally.
     */
    public void snapToTargetExistingView() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        View snapView = findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }
        int[] snapDistance = calculateDistanceToFinalSnap(layoutManager, snapView);
        if (snapDistance[0] != 0 || snapDistance[1] != 0) {
            this.recyclerView.smoothScrollBy(snapDistance[0], snapDistance[1]);
        }
    }
}
