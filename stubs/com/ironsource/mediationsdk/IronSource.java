// Stand-in for the ironSource SDK (not served here): nothing to initialise.
package com.ironsource.mediationsdk;

import android.app.Activity;

public final class IronSource {
    public static void init(Activity activity, String appKey) {
    }
}
