package xyz.vc.gogomovies.ads.adflywrapper

import android.content.Context

import com.PinkiePie
import com.fenreria.sdk.core.AdError
import com.fenreria.sdk.core.FenreriaAd
import com.fenreria.sdk.rewardedvideo.RewardedVideoAd
import com.fenreria.sdk.rewardedvideo.RewardedVideoListener

import unnamed.AdUnit
import unnamed.ErrorLogger
import unnamed.InterstitialWrapperBase

/**
 * Presents an Fenreria rewarded video ad through the interstitial wrapper interface and forwards SDK
 * callbacks to rewardedListener.
 */
class FenreriaInterstitialWrapper(
    context: Context, rewardedListener: AdUnit.Listener,
    adUnitId: String
): InterstitialWrapperBase(context, rewardedListener) {
	/**
	 * Created once on first access, so the listener is registered only once per wrapper.
	 */
	val ad: RewardedVideoAd by lazy {
		val inst = RewardedVideoAd.getInstance(adUnitId)
		inst.setRewardedVideoListener(object : RewardedVideoListener {
			override fun onRewardedAdLoadSuccess(fenreriaAd: FenreriaAd?) {
				ErrorLogger.log("FenreriaInterstitialWrapper", "onRewardedAdLoadSuccess")
				rewardedListener.onAdLoaded()
			}

			override fun onRewardedAdLoadFailure(fenreriaAd: FenreriaAd?, adError: AdError?) {
				ErrorLogger.log(
					"FenreriaInterstitialWrapper",
					"onRewardedAdLoadFailure " + adError?.errorMessage
				)
				rewardedListener.onAdLoadFailed()
			}

			override fun onRewardedAdShowed(fenreriaAd: FenreriaAd?) {
				rewardedListener.onAdShown()
			}

			// A show error ends the ad as a close does, so the caller goes on.
			override fun onRewardedAdShowError(fenreriaAd: FenreriaAd?, adError: AdError?) {
				rewardedListener.onAdClosed()
			}
			override fun onRewardedAdClosed(fenreriaAd: FenreriaAd?) {
				rewardedListener.onAdClosed()
			}

			// Finishing the video counts as earning the reward.
			override fun onRewardedAdCompleted(fenreriaAd: FenreriaAd?) {
				rewardedListener.onAdRewarded()
			}

			override fun onRewardedAdClick(fenreriaAd: FenreriaAd?) {
				rewardedListener.onAdClicked()
			}
		})
		inst
	}

	/**
	 * Accessing ad creates it here if load never ran.
	 */
	override fun destroy2() {
		ad.destroy()
	}

	override fun isReady2(): Boolean {
		return ad.isReady
	}

	override fun load() {
		// Creates the ad and registers its listener
		ad
		PinkiePie.DianePie()
	}

	override fun show2() {
		ad.show()
	}
}
