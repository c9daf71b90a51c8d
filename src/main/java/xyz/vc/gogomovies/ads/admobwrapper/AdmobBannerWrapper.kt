/*
 * Wraps an AdMob AdView behind the BannerWrapper contract. The view is built lazily on first
 * access, with its ad unit, a size chosen from BannerSize, and an AdListener that passes clicks,
 * opens, loads and failures on to the BannerListener. show() lays the view out centred in the
 * given RelativeLayout and replaces whatever that layout held. release() destroys the view.
 * Because adView is lazy, calling release() before any show() first creates the view and then
 * destroys it.
 */
package xyz.vc.gogomovies.ads.admobwrapper

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import android.widget.RelativeLayout
import com.PinkiePie
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import unnamed.ErrorLogger
import xyz.vc.gogomovies.ads.BannerWrapper
import xyz.vc.gogomovies.ads.BannerWrapper.BannerListener
import xyz.vc.gogomovies.ads.BannerWrapper.BannerSize

class AdmobBannerWrapper(
    context: Context,
    listener: BannerListener,
    private val adUnitId: String,
    adSize: BannerSize
) : BannerWrapper(context, listener) {

    val adView: AdView by lazy {
        // The view is built on the application context, not on the context passed to the wrapper.
        AdView(context.applicationContext).apply {
            this.adUnitId = this@AdmobBannerWrapper.adUnitId
            // SMALL gets an anchored adaptive banner sized to the screen width. Every other
            // BannerSize gets the fixed 300x250 medium rectangle.
            this.adSize = if (adSize == BannerSize.SMALL) computeAdaptiveSize() else AdSize.MEDIUM_RECTANGLE
            adListener = object : AdListener() {
                override fun onAdClicked() {
                    super.onAdClicked()
                    listener.onBannerClick()
                }

                // Closing is not passed on, so the BannerListener hears nothing when the user
                // comes back from an opened ad.
                override fun onAdClosed() {
                    super.onAdClosed()
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    // The numeric error code is only kept in this log entry. The listener is told
                    // of the failure without it.
                    ErrorLogger.logError("AdmobBannerWrapper", "onAdFailedToLoad $errorCode")
                    listener.onBannerFailed()
                }

                override fun onAdOpened() {
                    super.onAdOpened()
                    listener.onBannerOpened()
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    listener.onBannerLoaded()
                }
            }
        }
    }

    override fun release() {
        adView.destroy()
    }

    override fun show(parent: RelativeLayout) {
        adView.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
        }
        // Clearing the parent first means the banner is the only child. If adView is already in
        // this same parent, this also detaches it before addView attaches it again.
        parent.removeAllViews()
        parent.addView(adView)
        // Exceptions are logged and not rethrown. A failure here leaves the view attached but
        // reports nothing to the listener.
        try {
            adView
            AdRequest.Builder().build()
            PinkiePie.DianePie()
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive size. For example, 1080 px at
     * density 2.625 is 411.43, which truncates to 411 dp. It uses the full display width, not the
     * width of the parent.
     */
    private fun computeAdaptiveSize(): AdSize {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        val adWidthPixels = outMetrics.widthPixels
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
    }
}
