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
    rewardedListener: AdListener2,
    private val adUnitId: String
) : AdListenerHolder(context, rewardedListener) {

    /**
     * Created once on first access, so the listener below is attached once per wrapper.
     */
    private val interstitialAd: InterstitialAd by lazy {
        InterstitialAd(context).apply {
            this.adUnitId = this@AdmobInterstitialWrapper.adUnitId
            adListener = object : AdListener() {
                override fun onAdClicked() {
                    rewardedListener.onAdClicked()
                }

                override fun onAdFailedToLoad(i: Int) {
                    rewardedListener.onAdFailed()
                }

                override fun onAdLoaded() {
                    rewardedListener.onAdLoaded()
                }

                override fun onAdClosed() {
                    rewardedListener.onAdClosed()
                }

                override fun onAdOpened() {
                    rewardedListener.onAdShown()
                }

            }
        }
    }

    /**
     * Nothing is torn down here. The interstitial lives as long as this wrapper.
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
     * Does nothing unless an ad has finished loading.
     */
    override fun show() {
        if (isReady()) {
            interstitialAd
            PinkiePie.DianePie()
        }
    }
}
