/*
 * An Rx Action that, when run, logs the current size of the manager's failedTrackers under the
 * AdTrackersManager tag.
 */
package unnamed;

import android.util.Log;

import com.fenreria.sdk.core.AdTrackersManager;

import io.reactivex.functions.Action;

/**
 * Logs the end of marking a tracker reported.
 */
public class MarkReportedAction implements Action {
    public final AdTrackersManager manager;

    public MarkReportedAction(AdTrackersManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Log.d("AdTrackersManager", "tracker marked reported, failed count: " + manager.failedTrackers.size());
    }
}
