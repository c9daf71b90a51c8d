// Stand-in for AppLovin's ad service (the AppLovin SDK is not served here): every load reports that no ad is available.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public final class AppLovinAdService {
    /** AppLovin's "no fill" code */
    private static final int NO_FILL = 204;

    AppLovinAdService() {
    }

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        // Every zone fails with no fill on a later turn of the main loop, whereas AppLovin's
        // service requests an ad.
        new Handler(Looper.getMainLooper()).post(() -> listener.failedToReceiveAd(NO_FILL));
    }
}
