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
            StringBuilder sb2 = new StringBuilder();
            sb2.append("removeReportFailedTacker: ");
            sb2.append(trackerName);
            sb2.append(", failed count: ");
            sb2.append(manager.failedTrackers.size());
            sb2.toString();
            AdTrackersManager adTrackersManager = manager;
            String[] strArr = new String[adTrackersManager.failedTrackers.size()];
            emitter.onNext((String[]) adTrackersManager.failedTrackers.toArray(strArr));
        }
        emitter.onComplete();
    }
}
