package unnamed;
import androidx.lifecycle.ViewModelProvider;

/**
 * Owner that supplies a default factory for creating view models.
 */
public interface DefaultViewModelFactoryOwner {
    /**
     * Returns a factory for creating default view models.
     *
     * @return a factory that will create view models.
     */
    ViewModelProvider.Factory getDefaultViewModelProviderFactory();
}
