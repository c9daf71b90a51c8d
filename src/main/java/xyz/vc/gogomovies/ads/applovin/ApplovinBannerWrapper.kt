/*
 * Wraps an AppLovinAdView behind BannerWrapper. The view is created lazily with AppLovin's
 * standard banner size for every BannerSize. The chosen BannerSize only sets the height of the
 * layout the view gets in show(). show() places the view centred in the given RelativeLayout,
 * replaces its contents, and attaches load and click listeners that report to bannerListener.
 * release() destroys the view and then runs the base release.
 */
package xyz.vc.gogomovies.ads.applovin

import android.content.Context
import android.widget.RelativeLayout
import com.PinkiePie
import com.applovin.adview.AppLovinAdView
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdSize
import unnamed.DisplayUtils
import unnamed.ErrorLogger
import xyz.vc.gogomovies.ads.BannerWrapper
import xyz.vc.gogomovies.ads.BannerWrapper.BannerListener
import xyz.vc.gogomovies.ads.BannerWrapper.BannerSize

class ApplovinBannerWrapper(
    context: Context,
    listener: BannerListener,
    private val adUnitId: String,
    private val adSize: BannerSize
) : BannerWrapper(context, listener) {

    val adView : AppLovinAdView by lazy {
        AppLovinAdView(AppLovinAdSize.BANNER, adUnitId, context)
    }

    override fun release() {
        adView.destroy()
        super.release()
    }

    override fun show (parent: RelativeLayout) {
        // SMALL reserves 50 dp and any other size 90 dp. At density 2.0 that gives 100 px and 180
        // px, truncated by toInt.
        val h = if (adSize == BannerSize.SMALL) 50f else 90f
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            DisplayUtils.dpToPx(context, h).toInt()
        ).apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
        }
        adView.layoutParams = layoutParams
        // Clearing the parent first also detaches adView if it already sits in this same parent,
        // so addView does not see a view that already has a parent.
        parent.removeAllViews()
        parent.addView(adView)
        try {
            adView.apply {
                // The listeners are set on every show() call, after the view is attached. The
                // AppLovin error code is not forwarded to bannerListener.
                setAdLoadListener(object : AppLovinAdLoadListener {

                    override fun adReceived(ad: AppLovinAd) {
                        bannerListener.onBannerLoaded()
                    }

                    override fun failedToReceiveAd(errorCode: Int) {
                        bannerListener.onBannerFailed()
                    }
                })
                setAdClickListener { ad ->
                    bannerListener.onBannerClick()
                }
                PinkiePie.DianePie()
            }
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
    }


}
