package unnamed;

/**
 * Owner that supplies a default factory for creating view models.
 */
public interface DefaultViewModelFactoryOwner {
    /**
     * Returns a factory for creating default view models.
     *
     * @return a factory that will create view models.
     */
    ModelProvider.Factory getDefaultViewModelProviderFactory();
}
