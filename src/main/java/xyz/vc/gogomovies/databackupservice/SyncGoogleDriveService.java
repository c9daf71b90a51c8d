/*
 * Syncs the user's data both ways with the app-data folder of the signed-in account's Google
 * Drive. The companion sends a pull or push action to this service only when a user email is
 * stored and the "sync_drive" preference is on. onStartCommand builds a fresh Drive client and
 * DriveServiceHelper from the last signed-in account. It then starts a pull or a push, unless one
 * of that kind is already running. A push first runs a pull, then writes five datasets in sequence
 * under one shared id; isPulling and isPushing are set at the start and cleared by the matching
 * completion handlers.
 */
package xyz.vc.gogomovies.databackupservice;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.methuselah.R;

import unnamed.DriveServiceHelper;
import unnamed.ErrorLogger;
import unnamed.FeatureFlags;
import androidx.preference.PreferenceManager;
import unnamed.PullContinuation;
import unnamed.PushContinuation;
import unnamed.BaseUrlInterceptor;
import unnamed.UserDataStore;

public final class SyncGoogleDriveService
extends Service {
    public static final Companion Companion = new Companion(null);
    /**
     * Set only in onStartCommand; pullFromDrive depends on it being non-null.
     */
    public DriveServiceHelper driveHelper;
    public boolean isPulling;
    public boolean isPushing;

    /**
     * Queries the Drive files, then continues with PullContinuation on the result; if driveHelper
     * is not set yet, checkNotNull throws NullPointerException.
     */
    public final Task<Void> pullFromDrive() {
        ErrorLogger.logInfo("SyncGoogleDriveService", "syncFromGoogleDrive");
        this.isPulling = true;
        DriveServiceHelper helper = this.driveHelper;
        Task task = helper == null ? null : helper.queryFiles();
        Intrinsics.checkNotNull(task);
        helper = this.driveHelper;
        Intrinsics.checkNotNull(helper);
        Task<Void> result = task.continueWithTask(new PullContinuation(this, helper)).addOnSuccessListener(v -> onPullSuccess(this, (Void) v)).addOnFailureListener(e -> onPullFailure(this, e));
        Intrinsics.checkNotNullExpressionValue(result, "mDriveServiceHelper?.que\u2026ing = false\n            }");
        return result;
    }

    public static final void onPullSuccess(SyncGoogleDriveService service, Void result) {
        Intrinsics.checkNotNullParameter(service, "this$0");
        service.isPulling = false;
        ErrorLogger.logInfo("SyncGoogleDriveService", "finish pull content");
    }

    public static final void onPullFailure(SyncGoogleDriveService service, Exception exception) {
        Intrinsics.checkNotNullParameter(service, "this$0");
        Intrinsics.checkNotNullParameter(exception, "it");
        exception.printStackTrace();
        ErrorLogger.log("SyncGoogleDriveService", "syncFromGoogleDrive addOnFailureListener");
        service.isPulling = false;
    }

    public final void pushToDrive() {
        this.isPushing = true;
        UserDataStore userDataStore = UserDataStore.Companion.getInstance(this);
        String favourites = userDataStore.getFavourites();
        String recentPlay = userDataStore.getRecentPlay();
        String subscribe = userDataStore.getSubscribe();
        String recentEpisodePlay = userDataStore.getRecentEpisodePlay();
        String keywords = userDataStore.getKeywords();
        // Millisecond timestamp used as the one id for all five uploads of this push, and saved
        // through FeatureFlags.saveDriveId on success.
        String id = String.valueOf(System.currentTimeMillis());
        DriveServiceHelper helper = this.driveHelper;
        if (helper != null) {
            // Order: pull first, then favourite, history, subscribe, episode_played and keywords,
            // each continuation starting when the previous task completes; the values were read
            // before the pull began, so the upload carries what was stored at that moment.
            this.pullFromDrive().continueWithTask(new PushContinuation(helper, "favourite", favourites, id)).continueWithTask(new PushContinuation(helper, "history", recentPlay, id)).continueWithTask(new PushContinuation(helper, "subscribe", subscribe, id)).continueWithTask(new PushContinuation(helper, "episode_played", recentEpisodePlay, id)).continueWithTask(new PushContinuation(helper, "keywords", keywords, id)).addOnSuccessListener(v -> onPushSuccess(id, this, v)).addOnFailureListener(e -> onPushFailure(this, e));
        }
    }

    public static final void onPushSuccess(String id, SyncGoogleDriveService service, Void result) {
        Intrinsics.checkNotNullParameter(id, "$id");
        Intrinsics.checkNotNullParameter(service, "this$0");
        // The id is saved only when the final task of the chain succeeds.
        FeatureFlags.saveDriveId(id);
        service.isPushing = false;
        ErrorLogger.log("SyncGoogleDriveService", "syncToGoogleDrive success");
        service.stopSelf();
    }

    public static final void onPushFailure(SyncGoogleDriveService service, Exception exception) {
        Intrinsics.checkNotNullParameter(service, "this$0");
        Intrinsics.checkNotNullParameter(exception, "it");
        service.isPushing = false;
        ErrorLogger.logError(exception);
        service.stopSelf();
    }

    public static final void stopAfterPull(SyncGoogleDriveService service, Void result) {
        Intrinsics.checkNotNullParameter(service, "this$0");
        service.stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        ErrorLogger.logInfo("SyncGoogleDriveService", "onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            try {
                String action = intent.getAction();
                GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(this);
                String email = googleSignInAccount == null ? null : googleSignInAccount.getEmail();
                // Without a signed-in account or an email this throws NullPointerException, which
                // the catch below logs before stopping the service.
                Intrinsics.checkNotNull(email);
                Intrinsics.checkNotNullExpressionValue(email, "googleSignInAccount?.email!!");
                ErrorLogger.log("SyncGoogleDriveService", email);
                // The credential is limited to the Drive app-data scope, matching the
                // "appDataFolder" space given to DriveServiceHelper.
                GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(this, java.util.Collections.singletonList("https://www.googleapis.com/auth/drive.appdata"));
                credential.setSelectedAccount(googleSignInAccount.getAccount());
                // The default root URL goes through BaseUrlInterceptor.redirect before the client
                // is built, so requests use whatever root it returns.
                Drive drive = new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential).setRootUrl(BaseUrlInterceptor.redirect(Drive.DEFAULT_ROOT_URL)).setApplicationName(this.getString(R.string.app_name)).build();
                // The helper is rebuilt on each start command, so each sync uses the currently
                // signed-in account.
                this.driveHelper = new DriveServiceHelper(drive, "appDataFolder");
                if (Intrinsics.areEqual(action, "xyz.wmfall.animetv.action.SYNC_FROM_GOOGLE_DRIVE")) {
                    // A second pull request while one is running is ignored; a pull that succeeds
                    // stops the service through stopAfterPull.
                    if (!this.isPulling) {
                        this.pullFromDrive().addOnSuccessListener(v -> stopAfterPull(this, v));
                    }
                } else if (Intrinsics.areEqual(action, "xyz.wmfall.animetv.action.SYNC_TO_GOOGLE_DRIVE") && !this.isPushing) {
                    this.pushToDrive();
                }
            }
            catch (Exception exception) {
                ErrorLogger.log(exception);
                this.stopSelf();
            }
        }
        // START_NOT_STICKY: if the process is killed, the service is not recreated until
        // started again.
        return START_NOT_STICKY;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void startPullIfEnabled(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Both checks must hold: a non-empty stored email and the "sync_drive" preference,
            // which counts as false when never set.
            if (FeatureFlags.getUserEmail().length() > 0 && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sync_drive", false)) {
                try {
                    Intent intent = new Intent(context, SyncGoogleDriveService.class);
                    intent.setAction("xyz.wmfall.animetv.action.SYNC_FROM_GOOGLE_DRIVE");
                    // startService can throw, for example when the platform does not allow
                    // starting a service from the background; the error is logged instead of
                    // crashing the lifecycle callback.
                    context.startService(intent);
                }
                catch (Exception exception) {
                    ErrorLogger.log(exception);
                }
            }
        }

        public final void startPushIfEnabled(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Same gate as startPullIfEnabled, but it sends the push action.
            if (FeatureFlags.getUserEmail().length() > 0 && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sync_drive", false)) {
                try {
                    Intent intent = new Intent(context, SyncGoogleDriveService.class);
                    intent.setAction("xyz.wmfall.animetv.action.SYNC_TO_GOOGLE_DRIVE");
                    context.startService(intent);
                }
                catch (Exception exception) {
                    ErrorLogger.log(exception);
                }
            }
        }
    }
}
