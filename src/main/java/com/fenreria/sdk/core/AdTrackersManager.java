/*
 * Reports ad tracker URLs by requesting each one over HTTP, and keeps those that fail in a list
 * saved to local storage so they are resent later. The singleton's constructor loads the saved
 * list on the io scheduler, keeps the entries that are network URLs and resends them. A lifecycle
 * listener resends the list each time the app comes to the foreground. reportTrackers filters URLs
 * before sendTracker requests them, and sendTracker sorts each response by status class: the URL
 * is either marked as reported, or added to the failed list and announced to failure callbacks.
 * List changes are subscribed on the main thread, and storage writes happen on the io scheduler.
 */
package com.fenreria.sdk.core;

import android.util.Log;
import android.webkit.URLUtil;

import com.fenreria.sdk.core.net.base.HttpObservables;
import com.fenreria.sdk.core.net.base.HttpSchedulers;
import com.fenreria.sdk.core.net.http.Http;
import com.fenreria.sdk.core.utils.SerializeObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.MarkReportedAction;
import unnamed.MarkReportedConsumer;
import unnamed.MarkReportedErrorConsumer;
import unnamed.MarkReportedFunction;
import unnamed.RemoveFailedTrackerSource;
import unnamed.ReportFailedTrackersConsumer;
import unnamed.ReportFailedTrackersSource;
import unnamed.ReportTrackerSource;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AdTrackersManager {

    /**
     * Storage key for the failed list; the whole array is rewritten under it on each new failure.
     */
    public static final String OBJECT_REPORT_FAILED_TRACKERS = "fenreria.report_failed_trackers";

    /**
     * The JVM initializes the holder class once, on the first getInstance call, so the single
     * instance is built lazily.
     */
    public static class InstanceHolder {
        public static final AdTrackersManager instance = new AdTrackersManager();
    }

    public synchronized static AdTrackersManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * A request that fails outright is handled like a 1xx or 5xx answer: stored for resending and
     * announced as failed.
     */
    private void onReportError(String tracker, Throwable error) {
        addFailedTracker(tracker);
        notifyReportFailed(tracker);
    }

    /**
     * reportTrackers skips a URL found here unless it is also in failedTrackers.
     */
    public final List<String> trackersReported;
    /**
     * Failed URLs, without duplicates; each addition rewrites the persisted copy.
     */
    public final List<String> failedTrackers;
    /**
     * Iterated only through array copies, so a callback can add or remove itself while being
     * notified.
     */
    public final List<TrackerReportCallback> callbacks;

    public AdTrackersManager() {
        this.trackersReported = new ArrayList<>();
        this.failedTrackers = new ArrayList<>();
        this.callbacks = new LinkedList<>();

        // load persisted data
        ObservableOnSubscribe source = new ObservableOnSubscribe<String[]>() {
            @Override
            public void subscribe(ObservableEmitter<String[]> emitter) {
                String[] array = (String[])SerializeObject.loadDataFromLocal(FenreRiaSdk.getInstance().getApplication(), OBJECT_REPORT_FAILED_TRACKERS, String[].class);

                // When nothing has been saved yet this is null; then only completion is sent and
                // the consumer below never runs.
                if (array != null) {
                    emitter.onNext(array);
                }
                emitter.onComplete();
            }
        };
        Observable.create(source).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String[]>() {
            @Override
            public void accept(String[] trackers) {
                for (String tracker : trackers) {
                    // Entries that are not http or https URLs are dropped while loading.
                    if (URLUtil.isNetworkUrl(tracker)) {
                        failedTrackers.add(tracker);
                    }
                }
                reportFailedTrackers();
            }
        });


        // listen app background to foreground
        AppLifecycle lifecycle = FenreRiaSdk.getInstance().getAppLifecycle();
        // Without a lifecycle object no foreground listener is added, so no foreground resends
        // happen.
        if (lifecycle != null) {
            lifecycle.addAppLifecycleListener(new AppLifecycleListener() {
                @Override
                public void onForeground() {
                    reportFailedTrackers();
                }

                @Override
                public void onBackground() {
                }
            });
        }
    }

    public static void saveFailedTrackers(AdTrackersManager manager, String[] trackers) {
        SerializeObject.saveDataToLocal(FenreRiaSdk.getInstance().getApplication(), OBJECT_REPORT_FAILED_TRACKERS, trackers);
    }

    public final void addFailedTracker(String tracker) {
        Observable source = Observable.create(new ObservableOnSubscribe<String[]>() {
            @Override
            public void subscribe(ObservableEmitter<String[]> emitter) {
                // A duplicate emits nothing, so the list and the saved copy stay unchanged.
                if (!failedTrackers.contains(tracker)) {
                    failedTrackers.add(tracker);
                    // The array is a copy taken on the main thread, so the io thread saves a
                    // snapshot rather than the live list.
                    emitter.onNext(failedTrackers.toArray(new String[failedTrackers.size()]));
                    emitter.onComplete();
                }
            }
        });
        source.subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).subscribe(new Consumer<String[]>() {
            @Override
            public void accept(String[] trackers) {
                AdTrackersManager.saveFailedTrackers(AdTrackersManager.this, trackers);
            }
        });
    }

    public void addTrackerReportCallback(TrackerReportCallback callback) {
        this.callbacks.add(callback);
    }

    public void removeTrackerReportCallback(TrackerReportCallback callback) {
        this.callbacks.remove(callback);
    }

    public final void notifyReportFailed(String tracker) {
        TrackerReportCallback[] callbacks = this.callbacks.toArray(new TrackerReportCallback[0]);
        for (TrackerReportCallback callback : callbacks) {
            callback.onTackerReportFailed(tracker);
        }
    }

    public void reportFailedTrackers() {
        // An empty list needs no work.
        if (failedTrackers.size() == 0) {
            return;
        }
        // A copy, so the loop in reportTrackers is not affected by later changes to the list.
        String[] trackers = failedTrackers.toArray(new String[0]);

        Observable source = Observable.create(new ReportFailedTrackersSource(this));
        source.subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).subscribe(new ReportFailedTrackersConsumer(this));

        // report
        reportTrackers(trackers);
    }

    public void reportTrackers(String[] trackers) {
        for (String tracker : trackers) {
            // A URL already reported is skipped only when it is not pending as failed, so failed
            // URLs are always sent again.
            if (trackersReported.contains(tracker) && !failedTrackers.contains(tracker)) {
                continue;
            }
            // Invalid URLs are logged and skipped, never requested.
            if (!URLUtil.isNetworkUrl(tracker)) {
                Log.e("AdTrackersManager", "invalid tracker: " + tracker);
                continue;
            }

            Observable source = Observable.create(new ReportTrackerSource(this, tracker));
            source.subscribeOn(AndroidSchedulers.mainThread()).subscribe();

            sendTracker(tracker);
        }
    }

    public static void markReported(AdTrackersManager manager, String tracker) {
        Observable source = Observable.create(new RemoveFailedTrackerSource(manager, tracker));
        // The source runs on the main thread, the map step on the io scheduler, and the success,
        // error and completion consumers back on the main thread.
        source.subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new MarkReportedFunction(manager)).observeOn(AndroidSchedulers.mainThread()).subscribe(new MarkReportedConsumer(manager), new MarkReportedErrorConsumer(manager), new MarkReportedAction(manager));
    }

    public final void sendTracker(final String tracker) {
        // The request runs on HttpSchedulers.http() and the result is handled on the main thread,
        // where the lists are changed.
        Single.create(HttpObservables.getString(tracker, null)).subscribeOn(HttpSchedulers.http()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Http.HttpResult>() {
            @Override
            public void accept(Http.HttpResult httpResult) {
                // Integer division by 100 picks the status class: 204 gives 2, 302 gives 3, 503
                // gives 5.
                int code = httpResult.code;

                // Any 2xx, such as 200, 201 or 204, counts as success and notifies callbacks.
                if (code / 100 == 2) {
                    markReported(AdTrackersManager.this, tracker);

                    TrackerReportCallback[] callbacks = AdTrackersManager.this.callbacks.toArray(new TrackerReportCallback[0]);
                    for (TrackerReportCallback callback : callbacks) {
                        callback.onTackerReportSuccessed(tracker);
                    }
                } else if (code / 100 == 3 || code / 100 == 4) {
                    // 300 redirect, 400 invalid request
                    markReported(AdTrackersManager.this, tracker);

                } else {
                    // 1xx and 5xx codes are stored for resending and reported
                    // as failed.
                    addFailedTracker(tracker);
                    // Codes outside 100 to 599 also end here; for example, code 0 gives class 0.
                    notifyReportFailed(tracker);
                }
            }
        }, error -> onReportError(tracker, error));
    }


    /**
     * Implemented by callers registered with addTrackerReportCallback; both methods are invoked
     * from sendTracker's result handling.
     */
    public interface TrackerReportCallback {
        public void onTackerReportSuccessed(String tracker);
        public void onTackerReportFailed(String tracker);
    }
}
