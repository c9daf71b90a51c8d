/*
 * Registers the app with a server using the configured app key and secret, and keeps retrying
 * until a response arrives. tryRegisterNow zeroes the retry count so that scheduleRetry sends at
 * once. Each error or failure raises the count, schedules the next attempt after retryCount
 * squared times ten seconds, and registers a connectivity receiver; that receiver starts an
 * immediate attempt when the network returns while an activity is started. On success the response
 * is kept, the timer and receiver are dropped, the uid and publisher flag are stored, and the
 * callback, cast to SdkInitCallback, is told initialization finished.
 */
package app.registration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.fenreria.sdk.core.FenreRiaSdk;
import com.fenreria.sdk.core.AppLifecycle;
import com.fenreria.sdk.core.Config;
import com.fenreria.sdk.core.ConfigHelp;
import com.fenreria.sdk.core.SdkConfiguration;
import com.fenreria.sdk.core.bean.RegisterResponse;
import com.fenreria.sdk.core.net.api.API;
import com.fenreria.sdk.core.net.base.HttpRequest;
import com.fenreria.sdk.core.net.base.RequestCallback;
import com.fenreria.sdk.core.utils.NetworkUtils;

import java.util.concurrent.TimeUnit;

import unnamed.SdkInitCallback;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class RegistrationManager {

    public final Context context;
    public final SdkConfiguration config;
    public final InitCallback callback;

    /**
     * Pending delayed attempt. It is disposed before a new one is scheduled and on reset, so at
     * most one timer is live.
     */
    public Disposable retryTimer;
    /**
     * Failures since the last reset; scheduleRetry turns this count into the delay before the next
     * attempt.
     */
    public int retryCount = 0;
    /**
     * Non-null while a request is in flight. Every callback clears it first, so a later retry can
     * send again.
     */
    public HttpRequest initRequest;
    /**
     * Set only on success and never cleared here, so once registered every entry point returns
     * early.
     */
    public RegisterResponse registerResponse;
    /**
     * Guards receiverRegistered together with the register and unregister calls on the context.
     */
    public final Object lock = new Object();
    public boolean receiverRegistered = false;

    public final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (NetworkUtils.isNetworkConnected(context)) {
                    AppLifecycle lifecycle = FenreRiaSdk.getInstance().getAppLifecycle();
                    if (lifecycle != null && lifecycle.isAppInForground()) {
                        // Checked here and again inside tryRegisterNow, which holds the manager's
                        // monitor.
                        if (!isRegistered() && !isRequesting()) {
                            tryRegisterNow(RegistrationManager.this);
                        }
                    }
                }
            }
        }
    };

    public interface InitCallback {
    }

    public RegistrationManager(Context context, SdkConfiguration config, InitCallback callback) {
        this.context = context;
        this.config = config;
        this.callback = callback;
    }

    public boolean isRegistered() {
        return registerResponse != null;
    }

    public final boolean isRequesting() {
        return initRequest != null;
    }

    /**
     * Does nothing while registered or while a request is pending. Otherwise it drops a scheduled
     * retry and resets the count to zero, so the request goes out at once.
     */
    public static void tryRegisterNow(RegistrationManager manager) {
        synchronized (manager) {
            if (manager.isRegistered() || manager.isRequesting()) {
                return;
            }

            // Zeroing the count first makes the computed delay zero, so scheduleRetry sends right
            // away instead of waiting out a backoff.
            manager.resetRetry();
            manager.scheduleRetry();
        }
    }

    public void sendInitRequest() {
        // A second call while a request is in flight does nothing, so the timer and the receiver
        // cannot start a duplicate request.
        if (initRequest != null) {
            return;
        }
        initRequest = API.initRequest(config.getAppKey(), config.getAppSecret(), Config.ADVERTISER_ID, new RequestCallback() {
            @Override
            public void onError() {
                Log.e("FenreRia", "init error");
                initRequest = null;
                // Raising the count before scheduling sets the backoff: the first failure waits 10
                // seconds, the second 40, the third 90.
                retryCount++;
                scheduleRetry();
                // Can be called on every failure; the flag makes only the first call actually
                // register.
                registerConnectivityReceiver(RegistrationManager.this);
            }

            @Override
            public void onFailed(int code, String errType, String msg) {
                Log.e("FenreRia", "init failed: " + code + ", " + msg);
                initRequest = null;
                retryCount++;
                scheduleRetry();
                registerConnectivityReceiver(RegistrationManager.this);
            }

            @Override
            public void onSuccessed(Object result) {
                RegisterResponse data = (RegisterResponse) result;
                initRequest = null;
                registerResponse = data;

                // Cancels any timer still pending from an earlier failure.
                resetRetry();
                synchronized (lock) {
                    // Unregistering a receiver that was never registered throws
                    // IllegalArgumentException, hence the flag check under the lock.
                    if (receiverRegistered) {
                        context.unregisterReceiver(connectivityReceiver);
                    }
                }
                ConfigHelp.setUid(context, data.getUid());
                // InnerContext.getCustomHost reads this flag and disables custom hosts when it is
                // "0".
                Config.publisherFlag = data.getPublisherFlag();

                ((SdkInitCallback) callback).initializationListener.onInitializationFinished();
            }
        });
    }

    public static void registerConnectivityReceiver(RegistrationManager manager) {
        synchronized (manager.lock) {
            if (!manager.receiverRegistered) {
                manager.receiverRegistered = true;
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                manager.context.registerReceiver(manager.connectivityReceiver, intentFilter);
            }
        }
    }

    public void scheduleRetry() {
        if (retryTimer != null) {
            retryTimer.dispose();
        }

        // second
        int delayTime = (int) Math.pow(retryCount, 2) * 10;

        // A zero count gives zero delay and sends on the caller's thread. Otherwise, with
        // retryCount 2 for example, the delay is 2 squared times 10, or 40 seconds.
        if (delayTime > 0) {
            // Observable.timer emits once on RxJava's computation scheduler by default, so the
            // delayed send runs off the caller's thread.
            retryTimer = Observable.timer(delayTime, TimeUnit.SECONDS).subscribe(timer -> onRetryTimer(timer));
        } else {
            sendInitRequest();
        }
    }

    private void onRetryTimer(Long timer) {
        // The timer has already fired, so the reference is dropped before sending.
        retryTimer = null;
        sendInitRequest();
    }

    public void resetRetry() {
        retryCount = 0;
        if (retryTimer != null) {
            retryTimer.dispose();
            retryTimer = null;
        }
    }
}
