/*
 * Sets up the app process once at start: local storage, the periodic new-title job, push
 * notifications, and a process-lifecycle observer that syncs user data with Google Drive. The
 * foreground notification handler turns a push marked "update_config" into a config refresh
 * instead of a visible alert. The nested observer starts a Drive push when the whole app goes to
 * the background, and a pull when it comes back.
 */
package xyz.vc.gogomovies;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;
import androidx.work.Configuration;

import com.methuselah.R;
import com.onesignal.OneSignal;

import io.paperdb.Paper;

import org.json.JSONException;

import unnamed.AppConfig;
import unnamed.AppStorage;
import unnamed.FeatureFlags;
import unnamed.NotificationOpenedHandler;

import xyz.vc.gogomovies.databackupservice.SyncGoogleDriveService;
import xyz.vc.gogomovies.job.PushNewMovieJob;

public final class AnimeApplication extends MultiDexApplication implements Configuration.Provider {

    @Override
    public void onCreate() {
        super.onCreate();
        initStorage();
        scheduleNewMovieJob();
        initOneSignal();
        registerLifecycleListener();
    }

    public final void initStorage() {
        Paper.init(this);
        AppStorage.get(this).init();
    }

    public final void scheduleNewMovieJob() {
        PushNewMovieJob.Companion.scheduleNextRun(this, false);
    }

    public final void initOneSignal() {
        OneSignal.initWithContext(this);
        OneSignal.setAppId(getString(R.string.onesignal_app_id));
        OneSignal.setNotificationOpenedHandler(new NotificationOpenedHandler(this));
        // With this set, OneSignal drops the push subscription when the user turns notifications
        // off for the app.
        OneSignal.unsubscribeWhenNotificationsAreDisabled(true);
        OneSignal.setNotificationWillShowInForegroundHandler(notificationReceivedEvent -> {
            try {
                // A push whose extra data carries action "update_config" triggers a config refetch
                // and is completed with null, which tells OneSignal not to display it; any other
                // push is completed with itself and shown as usual.
                if (notificationReceivedEvent.getNotification().getAdditionalData() != null && notificationReceivedEvent.getNotification().getAdditionalData().has("action") && Intrinsics.areEqual(notificationReceivedEvent.getNotification().getAdditionalData().getString("action"), "update_config")) {
                    // In this Kotlin default-arguments call the mask 2 marks the second parameter,
                    // so it takes its default value instead of the null passed here.
                    AppConfig.fetchConfig$default(AppConfig.instance, AnimeApplication.this, null, 2, null);
                    notificationReceivedEvent.complete(null);
                } else {
                    notificationReceivedEvent.complete(notificationReceivedEvent.getNotification());
                }
            } catch (JSONException e) {
                // A JSONException is rethrown unchecked
                // because the handler cannot declare it.
                throw sneakyThrow(e);
            }
        });
        OneSignal.sendTag("vip_status", FeatureFlags.getVipStatus());
    }

    /** WorkManager (the daily new-title job) starts on its first use with the default setup. */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    public final void registerLifecycleListener() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleListener());
    }

    // Rethrows a checked exception unchanged from code that cannot declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at runtime, so the cast performs no check and the original exception is
        // thrown; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    public final class AppLifecycleListener implements LifecycleObserver {
        /**
         * ProcessLifecycleOwner sends ON_STOP shortly after the last started activity stops, and
         * ON_START when the first one starts again.
         */
        @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
        public final void onMoveToBackground() {
            SyncGoogleDriveService.Companion.startPushIfEnabled(AnimeApplication.this);
        }

        @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
        public final void onMoveToForeground() {
            SyncGoogleDriveService.Companion.startPullIfEnabled(AnimeApplication.this);

        }
    }
}
