/*
 * Bundles a ViewPager2 with its scroll event adapter and RecyclerView, and answers whether a fake
 * drag is running by asking that adapter.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public final class ViewPagerWrapper {
    public final ViewPager2 viewPager;
    public final ScrollEventAdapter scrollEventAdapter;
    public final RecyclerView recyclerView;


    /**
     * Stores the three references as given; none of them is checked for null.
     */
    public ViewPagerWrapper(
            ViewPager2 viewPager,
            ScrollEventAdapter scrollEventAdapter,
            RecyclerView recyclerView
    ) {
        this.viewPager = viewPager;
        this.scrollEventAdapter = scrollEventAdapter;
        this.recyclerView = recyclerView;
    }

    /**
     * Whether a fake drag is in progress, as the scroll event adapter tells.
     */
    public boolean isFakeDragging() {
        return this.scrollEventAdapter.isFakeDragging();
    }
}
