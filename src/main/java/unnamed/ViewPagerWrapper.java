package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Holds the three references it is given and no other state.
 */
public final class ViewPagerWrapper {
    public final ViewPager2 viewPager;
    public final wr helper;
    public final RecyclerView recyclerView;


    public ViewPagerWrapper(
            ViewPager2 viewPager,
            wr helper,
            RecyclerView recyclerView
    ) {
        this.viewPager = viewPager;
        this.helper = helper;
        this.recyclerView = recyclerView;
    }

    /**
     * Readiness comes entirely from helper.g().
     */
    public boolean isReady() {
        return this.helper.g();
    }
}
