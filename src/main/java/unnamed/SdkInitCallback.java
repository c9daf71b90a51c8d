/*
 * Adapts the SDK's RegistrationManager.InitCallback to the app's own InitializationListener, which
 * it keeps as a public field; the nested interface has a single callback for when initialization
 * finishes.
 */
package unnamed;

import app.registration.RegistrationManager;

/**
 * The SDK's init callback: tells its listener when registration has finished.
 */
public class SdkInitCallback implements RegistrationManager.InitCallback {
    public final InitializationListener initializationListener;

    public SdkInitCallback(InitializationListener initializationListener) {
        this.initializationListener = initializationListener;
    }

    public interface InitializationListener {
        void onInitializationFinished();
    }
}
