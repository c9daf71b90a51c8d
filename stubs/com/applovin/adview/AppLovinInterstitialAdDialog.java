// Stand-in for AppLovin's interstitial dialog (the AppLovin SDK is not served here): it shows no ad, so its listeners are never called.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public final class AppLovinInterstitialAdDialog {
    AppLovinInterstitialAdDialog() {
    }

    /**
     * Listeners are dropped and never called, whereas AppLovin's dialog calls them while an ad
     * shows.
     */
    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
    }
}
