package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Callback through which a fragment is handed to the host it attaches to.
 */
public interface FragmentAttacher {

    void attachFragment(FragmentHost context, Fragment fragment);

}
