/*
 * An Observable source used only for its side effect: subscribing records the tracker in the
 * manager's reported collection, then completes without emitting any item.
 */
package unnamed;

import com.fenreria.sdk.core.AdTrackersManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Notes a tracker as sent, so a later report of the same tracker is skipped unless it failed.
 */
public class ReportTrackerSource implements ObservableOnSubscribe<String> {
    public final AdTrackersManager manager;
    public final String tracker;

    public ReportTrackerSource(AdTrackersManager manager, String tracker) {
        this.manager = manager;
        this.tracker = tracker;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) {
        // The contains check keeps a tracker from being added twice when it is reported again.
        if (!manager.trackersReported.contains(tracker)) {
            manager.trackersReported.add(tracker);
        }
        emitter.onComplete();
    }
}
