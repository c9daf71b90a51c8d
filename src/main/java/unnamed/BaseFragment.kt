/*
 * onCreateView inflates getLayoutResId() without attaching it to the container. That method falls
 * back to getLayoutId() and then to 0, so a subclass that overrides neither cannot inflate. The
 * cached-view lookup caches nothing: it searches the current view on each call and gives null
 * before the view exists.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * A fragment that shows one layout. Subclasses name it through getLayoutId or getLayoutResId, and
 * drop the views they keep in clearViewCache (also reached as _$_clearFindViewByIdCache).
 */
abstract class BaseFragment : Fragment() {
    open fun getLayoutId(): Int = 0

    open fun getLayoutResId(): Int = getLayoutId()

    open fun clearViewCache() {}

    open fun `_$_clearFindViewByIdCache`() = clearViewCache()

    open fun `_$_findCachedViewById`(id: Int): View? = view?.findViewById(id)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutResId(), container, false)
}
