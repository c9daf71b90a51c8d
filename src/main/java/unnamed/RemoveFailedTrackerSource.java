package unnamed;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.fenreria.sdk.core.AdTrackersManager;

/**
 * Removes trackerName from the manager's failedTrackers collection. When it was present, emits the remaining
 * entries as an array. It always completes.
 */
public class RemoveFailedTrackerSource implements ObservableOnSubscribe<String[]> {
    public final AdTrackersManager manager;
    public final String trackerName;

    public RemoveFailedTrackerSource(AdTrackersManager adTrackersManager, String str) {
        manager = adTrackersManager;
        trackerName = str;
    }

    @Override
    public void subscribe(ObservableEmitter<String[]> emitter) {
        // An absent name emits nothing; the stream only completes.
        if (manager.failedTrackers.contains(trackerName)) {
            this.manager.failedTrackers.remove(trackerName);
            String[] strArr = new String[manager.failedTrackers.size()];
            emitter.onNext(manager.failedTrackers.toArray(strArr));
        }
        emitter.onComplete();
    }
}
