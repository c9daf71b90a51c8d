// Stand-in for Unity Ads (not served here): nothing to initialise.
package com.unity3d.ads;

import android.content.Context;

public final class UnityAds {
    public static void initialize(Context context, String gameId, boolean testMode) {
    }
}
