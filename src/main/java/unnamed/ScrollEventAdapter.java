/*
 * A thin wrapper around the pager it was built with; isFakeDragging forwards to the pager's own
 * public method.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

/**
 * The scroll state viewpager2 keeps package-private, read through the pager: isFakeDragging() tells
 * whether a fake drag is in progress.
 */
public final class ScrollEventAdapter {
    public final ViewPager2 viewPager;

    public ScrollEventAdapter(ViewPager2 viewPager) {
        this.viewPager = viewPager;
    }

    public boolean isFakeDragging() {
        return this.viewPager.isFakeDragging();
    }
}
