/*
 * Loads AppLovin interstitials by zone id and shows them through a lazily created interstitial
 * dialog. load() asks the SDK ad service for the next ad for the zone and keeps it in loadedAd,
 * which is what isReady() checks. show() sets display, click and video listeners on the dialog
 * each time it is called. Closing the ad clears loadedAd, so a new load() is needed before
 * isReady() is true again. Unlike the AdMob interstitial, show() has no readiness check.
 */
package xyz.vc.gogomovies.ads.applovin

import android.content.Context
import com.PinkiePie
import com.applovin.adview.AppLovinInterstitialAd
import com.applovin.adview.AppLovinInterstitialAdDialog
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdVideoPlaybackListener
import com.applovin.sdk.AppLovinSdk
import unnamed.AdListenerHolder
import unnamed.AdListenerHolder.AdListener2

class ApplovinInterstitialWrapper(
    context: Context,
    interstitialListener: AdListener2,
    private val adUnitId: String
) : AdListenerHolder(context, interstitialListener) {

    /**
     * Set by a successful load and cleared to null when the shown ad is hidden. Null means no ad
     * is held.
     */
    private var loadedAd: AppLovinAd?= null

    val interstitialDialog: AppLovinInterstitialAdDialog by lazy {
        AppLovinInterstitialAd.create(AppLovinSdk.getInstance(context), context)
    }

    /**
     * Nothing is released: the dialog and any held ad are kept.
     */
    override fun release() {
    }

    override fun isReady(): Boolean {
        return loadedAd != null
    }

    /**
     * A failed load leaves loadedAd as it was, so an ad loaded earlier still counts as ready.
     */
    public override fun load() {
        AppLovinSdk.getInstance(context).adService.loadNextAdForZoneId(adUnitId,
            object : AppLovinAdLoadListener {
                override fun adReceived(ad: AppLovinAd?) {
                    loadedAd = ad
                    adListener.onAdLoaded()
                }

                override fun failedToReceiveAd(errorCode: Int) {
                    adListener.onAdFailed()
                }

            })
    }

    override fun show() {
        interstitialDialog.apply {
            setAdDisplayListener(object : AppLovinAdDisplayListener {
                override fun adDisplayed(ad: AppLovinAd?) {
                    adListener.onAdShown()
                }

                // The listener runs before loadedAd is cleared, so isReady() called inside
                // onAdClosed still returns true.
                override fun adHidden(ad: AppLovinAd?) {
                    adListener.onAdClosed()
                    loadedAd = null
                }
            })
            setAdClickListener {
                adListener.onAdClicked()
            }
            // Both playback callbacks are empty: percentViewed and fullyWatched are not used.
            setAdVideoPlaybackListener(object : AppLovinAdVideoPlaybackListener {
                override fun videoPlaybackBegan(ad: AppLovinAd?) {

                }

                override fun videoPlaybackEnded(ad: AppLovinAd?, percentViewed: Double, fullyWatched: Boolean) {

                }
            })
            loadedAd
            PinkiePie.DianePie()
        }
    }
}
