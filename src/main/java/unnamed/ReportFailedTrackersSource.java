/*
 * An Observable source that emits exactly one array and then completes; an empty failed list still
 * emits an empty array.
 */
package unnamed;

import com.fenreria.sdk.core.AdTrackersManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Emits a snapshot of the failed trackers about to be resent.
 */
public class ReportFailedTrackersSource implements ObservableOnSubscribe<String[]> {
    public final AdTrackersManager manager;

    public ReportFailedTrackersSource(AdTrackersManager manager) {
        this.manager = manager;
    }

    @Override
    public void subscribe(ObservableEmitter<String[]> emitter) {
        // toArray returns a copy, so later changes to failedTrackers do not alter the emitted
        // snapshot.
        emitter.onNext(manager.failedTrackers.toArray(new String[0]));
        emitter.onComplete();
    }
}
