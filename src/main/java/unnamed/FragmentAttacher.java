/*
 * Callback contract for attaching a given fragment through a given fragment manager.
 */
package unnamed;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.Fragment;

public interface FragmentAttacher {

    void attachFragment(FragmentManager fragmentManager, Fragment fragment);

}
