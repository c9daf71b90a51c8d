package unnamed;

import com.google.firebase.crashlytics.internal.metadata.UserMetadata;

import java.util.concurrent.Callable;

public final class MetadataClearTask implements Callable {
    public final UserMetadata metadata;

    public MetadataClearTask(UserMetadata userMetadata) {
        this.metadata = userMetadata;
    }

    /**
     * Runs metadata.clear() so it can be submitted as a Callable. The result is always null.
     */
    @Override
    public Object call() {
        this.metadata.clear();
        return null;
    }
}
