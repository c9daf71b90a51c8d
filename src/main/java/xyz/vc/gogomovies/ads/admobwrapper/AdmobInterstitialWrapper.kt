/*
 * Wraps an AdMob InterstitialAd behind AdListenerHolder. The ad is created lazily with its ad unit
 * and with a listener that maps AdMob callbacks onto AdListener2. Clicks, loads, failures and
 * closes pass through under the same names, while onAdOpened becomes onAdShown. isReady() reports
 * the ad's loaded state, and show() does nothing unless that state is true.
 */
package xyz.vc.gogomovies.ads.admobwrapper

import android.content.Context
import com.PinkiePie
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import unnamed.AdListenerHolder
import unnamed.AdListenerHolder.AdListener2

class AdmobInterstitialWrapper(
    context: Context,
    interstitialListener: AdListener2,
    private val adUnitId: String
) : AdListenerHolder(context, interstitialListener) {

    private val interstitialAd: InterstitialAd by lazy {
        InterstitialAd(context).apply {
            this.adUnitId = this@AdmobInterstitialWrapper.adUnitId
            adListener = object : AdListener() {
                override fun onAdClicked() {
                    interstitialListener.onAdClicked()
                }

                // The error code is dropped, so listeners only learn that loading failed.
                override fun onAdFailedToLoad(errorCode: Int) {
                    interstitialListener.onAdFailed()
                }

                override fun onAdLoaded() {
                    interstitialListener.onAdLoaded()
                }

                override fun onAdClosed() {
                    interstitialListener.onAdClosed()
                }

                // AdMob's "opened" is reported to the listener as "shown".
                override fun onAdOpened() {
                    interstitialListener.onAdShown()
                }

            }
        }
    }

    /**
     * Nothing is released here. The interstitial ad is not destroyed.
     */
    override fun release() {
    }

    override fun isReady(): Boolean {
        return interstitialAd.isLoaded
    }

    public override fun load() {
        super.load()
        interstitialAd
        AdRequest.Builder().build()
        PinkiePie.DianePie()
    }

    /**
     * Calling show() before the ad has loaded is silently ignored.
     */
    override fun show() {
        if (isReady()) {
            interstitialAd
            PinkiePie.DianePie()
        }
    }
}
