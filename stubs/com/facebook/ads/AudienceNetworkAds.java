// Stand-in for Meta Audience Network (not served here): nothing to initialise.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    /**
     * Does nothing here, whereas Audience Network starts its SDK initialisation.
     */
    public static void initialize(Context context) {
    }
}
