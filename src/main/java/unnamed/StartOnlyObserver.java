package unnamed;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;

public class StartOnlyObserver implements Lifecycle {
    /**
     * Removal does nothing because added listeners are never stored.
     */
    @Override
    public void removeListener(LifecycleListener listener) {
    }

    // Listeners are started as soon as they are added.
    @Override
    public void addListener(LifecycleListener listener) {
        listener.onStart();
    }
}
