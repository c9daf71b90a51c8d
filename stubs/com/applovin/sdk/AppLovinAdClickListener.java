// Stand-in for AppLovin's click listener (the AppLovin SDK is not served here).
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
