/*
 * Logs a stream error at error level, with its stack trace, under the AdTrackersManager tag. It
 * rethrows nothing.
 */
package unnamed;

import android.util.Log;

import com.fenreria.sdk.core.AdTrackersManager;

import io.reactivex.functions.Consumer;

/**
 * Logs a failure to store the failed trackers after a report.
 */
public class MarkReportedErrorConsumer implements Consumer<Throwable> {
    public final AdTrackersManager manager;

    public MarkReportedErrorConsumer(AdTrackersManager manager) {
        this.manager = manager;
    }

    @Override
    public void accept(Throwable error) {
        Log.e("AdTrackersManager", "storing failed trackers failed", error);
    }
}
