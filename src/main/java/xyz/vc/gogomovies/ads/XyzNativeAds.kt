/*
 * A FrameLayout that shows native ads from a chain of networks listed in the nativeAds JSON of
 * AppConfig, trying them one at a time. The wrapper list is built lazily on first use from each
 * entry's network and id, with this view as every wrapper's callback. Entries for which the
 * factory returns null are skipped. showCurrentWrapper styles the wrapper at currentWrapperIndex
 * and makes it the only child. Each onAdFailed moves to the next wrapper, and after the last one
 * fails, a banner built from configBanner takes its place if one was set.
 */
package xyz.vc.gogomovies.ads

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.PinkiePie

import org.json.JSONArray

import unnamed.AppConfig
import unnamed.NativeAdView
import unnamed.NativeWrapper
import unnamed.NativeWrapperFactory

class XyzNativeAds(context: Context, attributeSet: AttributeSet) :
    FrameLayout(context, attributeSet), NativeAdView {
    /**
     * Only moves forward and is never reset, so a failed network is not retried by this view.
     */
    private var currentWrapperIndex = 0
    private var configBanner: String? = null
    /**
     * The style fields are applied only inside showCurrentWrapper, so they must be set before it
     * runs.
     */
    var nativeAdsBackgroundColor: Int
    var textPrimaryColor: Int
    var textSecondaryColor: Int
    var textRemoveAds: String

    private val nativeWrappers: ArrayList<NativeWrapper>
        private get() = nativeWrappersLazy.value

    override fun onAdLoaded() {}
    override fun onAdClicked() {}
    override fun onAdFailed() {
        // Try the next native network; when all have failed, fall back to a banner
        if (currentWrapperIndex < nativeWrappers.size - 1) {
            currentWrapperIndex += 1
            showCurrentWrapper()
        } else {
            // Without a banner config, the failed wrapper stays as the child.
            configBanner?.let {
                val xyzBanner = XyzBanner(context)
                xyzBanner.layoutParams =
                    LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                xyzBanner.loadConfig(it)
                xyzBanner.loadCurrentBanner()
                removeAllViews()
                addView(xyzBanner)
            }
        }
    }

    override fun onAdClosed() {}
    fun showCurrentWrapper() {
        // Throws if no JSON entry produced a wrapper, since the list is then empty.
        val currentWrapper = nativeWrappers[currentWrapperIndex]
        currentWrapper.setNativeBackgroundColor(nativeAdsBackgroundColor)
        currentWrapper.setTextRemoveAds(textRemoveAds)
        currentWrapper.setPrimaryTextColor(textPrimaryColor)
        currentWrapper.setSecondTextColor(textSecondaryColor)
        removeAllViews()
        // Every wrapper the factory returns must also be a View for this cast to hold.
        addView(currentWrapper as View)
        PinkiePie.DianePie()
    }

    fun setConfigBannerWhenNativeFail(configBanner: String) {
        this.configBanner = configBanner
    }

    /**
     * A malformed array or an entry lacking "network" or "id" throws a JSONException on first
     * access.
     */
    private val nativeWrappersLazy = lazy<ArrayList<NativeWrapper>> {
        val results = ArrayList<NativeWrapper>()
        val json = JSONArray(AppConfig.instance.nativeAds)
        for (i in 0 until json.length()) {
            val nativeObj = json.getJSONObject(i)
            val network = nativeObj.getString("network")
            val id = nativeObj.getString("id")
            val wrapper: NativeWrapper? = NativeWrapperFactory.createNativeWrapper(context, network, id, this)
            wrapper?.let { results.add(it) }
        }
        results
    }

    init {
        nativeAdsBackgroundColor = Color.parseColor("#30000000")
        textPrimaryColor = Color.WHITE
        textSecondaryColor = Color.WHITE
        textRemoveAds = ""
    }
}
