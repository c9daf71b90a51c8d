// Stand-in for Pangle's TT SDK entry (Pangle is not served here): nothing to initialise; its ad manager has no ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();

    /**
     * Does nothing here, unlike Pangle's init, which starts the SDK with the config.
     */
    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
