package unnamed;

/**
 * Implemented by anything that can hand out a ViewModelStore.
 */
public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();

}
