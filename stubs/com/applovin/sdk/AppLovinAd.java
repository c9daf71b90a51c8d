// Stand-in for AppLovin's ad (the AppLovin SDK is not served here).
package com.applovin.sdk;

public interface AppLovinAd {
}
