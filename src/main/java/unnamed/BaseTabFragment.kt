/*
 * Inflates a shared tab layout, then wires its pager and tab strip in onViewCreated; subclasses
 * supply only the page count and the adapter.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.methuselah.R

/** A home tab that pages through tabs of its own: a tab strip over a pager; tabCount pages stay loaded beside the shown one. */
abstract class BaseTabFragment : BaseFragment() {
    abstract val tabCount: Int

    abstract fun createPagerAdapter(): FragmentPagerAdapter

    override fun getLayoutResId(): Int = R.layout.fragment_base_tab

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pager = view.findViewById<ViewPager>(R.id.viewpager)
        // Example: a tabCount of 3 keeps up to three pages alive on each side of the shown one.
        pager.offscreenPageLimit = tabCount
        pager.adapter = createPagerAdapter()
        view.findViewById<TabLayout>(R.id.tabs).setupWithViewPager(pager)
    }
}
