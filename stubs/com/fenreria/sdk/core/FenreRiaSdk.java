// Stand-in for the Fenreria ad SDK's entry point (the SDK's core is not in the tree nor served): initialising it reaches no ad server and reports success.
package com.fenreria.sdk.core;

import android.app.Application;

public final class FenreRiaSdk {
    public interface InitializationListener {
        void onInitializationFinished();
    }

    public static void initialize(Application application, SdkConfiguration configuration, InitializationListener listener) {
        listener.onInitializationFinished();
    }
}
