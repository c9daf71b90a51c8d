// Stand-in for AppLovin's interstitial factory (the AppLovin SDK is not served here).
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public final class AppLovinInterstitialAd {
    /**
     * The sdk and context are ignored here, whereas AppLovin builds its dialog from them.
     */
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog();
    }
}
