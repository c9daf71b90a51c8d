package xyz.vc.gogomovies.ads.unitywrapper

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import unnamed.ErrorLogger
import xyz.vc.gogomovies.ads.BannerWrapper

/**
 * Banner Wrapper for Unity Ad
 *
 */
class UnityBannerWrapper(context: Context, listener: BannerWrapper.BannerListener, adId: String)
    : BannerWrapper(context, listener), BannerView.IListener {

    private val tag = UnityBannerWrapper::class.java.simpleName

    val bannerView by lazy {
        BannerView(context as Activity, adId, UnityBannerSize(320, 50)).apply {
            setListener(this@UnityBannerWrapper)
        }
    }

    override fun release() {
        bannerView.destroy()
        super.release()
    }

    override fun show(parent: RelativeLayout) {
        val layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        bannerView.layoutParams = layoutParams
        parent.removeAllViews()
        parent.addView(bannerView)
        try {
            bannerView.load()
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    override fun onBannerLoaded(banner: BannerView?) {
        bannerListener.onBannerLoaded()
    }

    override fun onBannerFailedToLoad(banner: BannerView?, info: BannerErrorInfo?) {
        bannerListener.onBannerFailed()
    }

    override fun onBannerClick(banner: BannerView?) {
        bannerListener.onBannerClick()
    }

    override fun onBannerLeftApplication(banner: BannerView?) {
    }
}
