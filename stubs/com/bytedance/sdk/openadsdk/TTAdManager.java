// Stand-in for Pangle's ad manager (Pangle is not served here): every feed ad load reports that no ad is available.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        // Every feed load fails with code -1 on a later turn of the main loop, whereas Pangle's
        // loader requests ads.
        return (adSlot, listener) -> new Handler(Looper.getMainLooper()).post(() -> listener.onError(-1, "no ad"));
    }
}
