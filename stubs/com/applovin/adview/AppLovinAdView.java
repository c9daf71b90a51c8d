// Stand-in for AppLovin's banner view (the AppLovin SDK is not served here): an empty view; it loads and shows no ad.
package com.applovin.adview;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;

public final class AppLovinAdView extends FrameLayout {
    /**
     * Size and zone are ignored and nothing loads, so the view stays an empty frame; AppLovin's
     * view requests and shows a banner.
     */
    public AppLovinAdView(AppLovinAdSize adSize, String zoneId, Context context) {
        super(context);
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    public void destroy() {
    }
}
