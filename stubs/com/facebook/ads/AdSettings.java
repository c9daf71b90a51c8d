// Stand-in for Meta Audience Network's settings (not served here): no ads are requested, so nothing to set.
package com.facebook.ads;

public final class AdSettings {
    /**
     * Ignored here, unlike Audience Network, which then serves test ads.
     */
    public static void setTestMode(boolean testMode) {
    }
}
