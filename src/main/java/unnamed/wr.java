package unnamed;

import androidx.viewpager2.widget.ViewPager2;

/**
 * The scroll state viewpager2 keeps package-private, read through the pager: g() tells whether a fake
 * drag is in progress.
 */
public final class wr {
    public final ViewPager2 viewPager;

    public wr(ViewPager2 viewPager) {
        this.viewPager = viewPager;
    }

    public boolean g() {
        return this.viewPager.isFakeDragging();
    }
}
