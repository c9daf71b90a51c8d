// Stand-in for the fenreria ad SDK (not served here): rewarded video callbacks.
package com.fenreria.sdk.rewardedvideo;

import com.fenreria.sdk.core.AdError;
import com.fenreria.sdk.core.FenreriaAd;

public interface RewardedVideoListener {
    void onRewardedAdLoadSuccess(FenreriaAd ad);

    void onRewardedAdLoadFailure(FenreriaAd ad, AdError error);

    void onRewardedAdShowed(FenreriaAd ad);

    void onRewardedAdShowError(FenreriaAd ad, AdError error);

    void onRewardedAdClosed(FenreriaAd ad);

    void onRewardedAdCompleted(FenreriaAd ad);

    void onRewardedAdClick(FenreriaAd ad);
}
