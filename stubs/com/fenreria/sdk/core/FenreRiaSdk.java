// Stand-in for the fenreria ad SDK (not served here): initialisation tracks the app's activities, registers with the SDK's server and starts the tracker reports.
package com.fenreria.sdk.core;

import android.app.Application;

import app.registration.RegistrationManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import unnamed.SdkInitCallback;

public final class FenreRiaSdk {
    private static FenreRiaSdk instance;
    private final Application application;
    private final AppLifecycle appLifecycle;

    private FenreRiaSdk(Application application) {
        this.application = application;
        this.appLifecycle = new AppLifecycle(application);
        application.registerActivityLifecycleCallbacks(appLifecycle);
    }

    public static FenreRiaSdk getInstance() {
        return instance;
    }

    /** Registration runs in the background; the listener is called once the server has answered. */
    public static void initialize(Application application, SdkConfiguration configuration, Function0<Unit> listener) {
        instance = new FenreRiaSdk(application);
        RegistrationManager.tryRegisterNow(new RegistrationManager(application, configuration, new SdkInitCallback(listener::invoke)));
        AdTrackersManager.getInstance();
    }

    public Application getApplication() {
        return application;
    }

    public AppLifecycle getAppLifecycle() {
        return appLifecycle;
    }
}
