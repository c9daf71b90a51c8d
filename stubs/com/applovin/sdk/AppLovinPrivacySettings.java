// Stand-in for AppLovin's privacy settings (the AppLovin SDK is not served here): nothing is collected, so nothing to set.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinPrivacySettings {
    /**
     * These setters store nothing, unlike AppLovin, which keeps the values for its ad requests.
     */
    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
    }

    public static void setIsAgeRestrictedUser(boolean isAgeRestrictedUser, Context context) {
    }

    public static void setDoNotSell(boolean doNotSell, Context context) {
    }
}
