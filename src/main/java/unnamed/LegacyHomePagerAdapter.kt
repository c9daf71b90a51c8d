/*
 * Always shows one page. Its title comes from the host fragment's resources, and its content is a
 * new CategoryFragment for whatever FeatureFlags.getSource() returns when the pager asks for it.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.methuselah.R

/** The home tab before its config-driven pages: the categories of the current source alone. */
class LegacyHomePagerAdapter(private val fragment: Fragment, fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
    override fun getCount(): Int = 1

    override fun getPageTitle(position: Int): CharSequence = fragment.getString(R.string.categories)

    override fun getItem(position: Int): Fragment = CategoryFragment.create(FeatureFlags.getSource())
}
