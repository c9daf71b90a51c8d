/*
 * Contract for objects that supply a ViewModelStore to callers.
 */
package unnamed;
import androidx.lifecycle.ViewModelStore;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();

}
