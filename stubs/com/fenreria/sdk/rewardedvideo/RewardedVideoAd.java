// Stand-in for the fenreria ad SDK (not served here): a rewarded video unit; no ads are served, so it is never ready and a show reports an error.
package com.fenreria.sdk.rewardedvideo;

import com.fenreria.sdk.core.AdError;
import com.fenreria.sdk.core.FenreriaAd;

import java.util.HashMap;
import java.util.Map;

public class RewardedVideoAd extends FenreriaAd {
    private static final Map<String, RewardedVideoAd> units = new HashMap<>();
    private RewardedVideoListener listener;

    public static synchronized RewardedVideoAd getInstance(String unitId) {
        RewardedVideoAd ad = units.get(unitId);
        if (ad == null) {
            ad = new RewardedVideoAd();
            units.put(unitId, ad);
        }
        return ad;
    }

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
        if (listener != null) {
            listener.onRewardedAdShowError(this, new AdError("no ad"));
        }
    }

    public void destroy() {
        listener = null;
    }
}
