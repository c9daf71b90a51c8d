/*
 * An RxJava consumer bound to one AdTrackersManager; each array it receives is handed, together
 * with that manager, to the static saveFailedTrackers.
 */
package unnamed;

import com.fenreria.sdk.core.AdTrackersManager;

import io.reactivex.functions.Consumer;

/**
 * Stores the failed trackers being resent, so they survive if the app ends before the answers.
 */
public class ReportFailedTrackersConsumer implements Consumer<String[]> {
    public final AdTrackersManager manager;

    public ReportFailedTrackersConsumer(AdTrackersManager manager) {
        this.manager = manager;
    }

    @Override
    public void accept(String[] trackers) {
        AdTrackersManager.saveFailedTrackers(manager, trackers);
    }
}
