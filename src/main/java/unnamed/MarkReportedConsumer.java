/*
 * Takes an Integer count, like the one MarkReportedFunction emits, and logs it under the
 * AdTrackersManager tag without changing any state.
 */
package unnamed;

import android.util.Log;

import com.fenreria.sdk.core.AdTrackersManager;

import io.reactivex.functions.Consumer;

/**
 * Logs how many failed trackers are left once the list has been stored.
 */
public class MarkReportedConsumer implements Consumer<Integer> {
    public final AdTrackersManager manager;

    public MarkReportedConsumer(AdTrackersManager manager) {
        this.manager = manager;
    }

    @Override
    public void accept(Integer remaining) {
        Log.d("AdTrackersManager", "failed trackers stored: " + remaining);
    }
}
