package unnamed;

public class StartOnlyObserver implements ListenerLifecycle {
    /**
     * Removal does nothing because added listeners are never stored.
     */
    @Override
    public void removeListener(LifecycleCallback listener) {
    }

    // Listeners are started as soon as they are added.
    @Override
    public void addListener(LifecycleCallback listener) {
        listener.onStart();
    }
}
