/*
 * Saves the array of trackers still failing through the manager first, then maps the array to its
 * length, so later steps see only the count. For example, three entries are saved and 3 is
 * emitted.
 */
package unnamed;

import com.fenreria.sdk.core.AdTrackersManager;

import io.reactivex.functions.Function;

/**
 * Stores the failed trackers left after one was reported and passes on how many are left.
 */
public class MarkReportedFunction implements Function<String[], Integer> {
    public final AdTrackersManager manager;

    public MarkReportedFunction(AdTrackersManager manager) {
        this.manager = manager;
    }

    @Override
    public Integer apply(String[] remaining) {
        AdTrackersManager.saveFailedTrackers(manager, remaining);
        return remaining.length;
    }
}
