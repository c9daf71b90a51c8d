/*
 * Checks the ad waterfalls. InterstitialChain and XyzBanner each take a JSON array of network and
 * id units. They load from the current index and move on when a network fails; a failure at the
 * last unit ends the chain. The interstitial helper counts onAdFailed calls in failures, which
 * starts at 0 for each test. The native ad check shows that PangleNativeWrapper keeps a single
 * layout child however often createViews runs.
 */
package xyz.vc.gogomovies.ads

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.google.android.gms.ads.AdView
import com.unity3d.services.banners.BannerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.InterstitialChain
import unnamed.InterstitialWrapperBase
import unnamed.NativeAdView
import xyz.vc.gogomovies.ads.pangle.PangleNativeWrapper

/**
 * Interstitials and banners try their networks in config order: a failed one hands on to the next, the last failure ends it.
 * A native ad lays out its views again for each ad it binds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdWaterfallTest {
    /**
     * One set-up activity per test hosts the chains, banners and native views.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private var failures = 0

    // the AppLovin and Unity stand-ins have no fill; AdMob's answers nothing
    private fun interstitial(config: String) = InterstitialChain(activity).apply {
        // The listener is set before loadCurrentAd, and idling afterwards runs the callbacks the
        // networks post.
        loadConfig(config)
        setRewardedListener(object : InterstitialWrapperBase.RewardedListener {
            override fun onAdFailed() { failures++ }
            override fun onAdLoaded() {}
            override fun onAdClicked() {}
            override fun onAdRewarded() {}
            override fun onAdClosed() {}
        })
        loadCurrentAd()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun banner(config: String) = XyzBanner(activity).apply {
        loadConfig(config)
        loadCurrentBanner()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aFailedInterstitialHandsOnToTheNextNetworkAndTheLastFailureIsReported() {
        // applovin fails and hands on to admob at index 1, which neither loads nor fails, so no
        // failure is reported.
        assertEquals(1, interstitial("""[{"network": "applovin", "id": "a"}, {"network": "admob", "id": "b"}]""").index)
        assertEquals(0, failures)
        // With both units on applovin, the index stops at the last one, 1, and the failure is
        // reported once.
        assertEquals(1, interstitial("""[{"network": "applovin", "id": "a"}, {"network": "applovin", "id": "b"}]""").index)
        assertEquals(1, failures)
    }

    @Test
    fun aNewInterstitialConfigStartsAtItsFirstUnitAndWithNoUnitsIsNotReady() {
        val chain = interstitial("""[{"network": "applovin", "id": "a"}, {"network": "admob", "id": "b"}]""")
        // A new config resets the index to 0. A unit that has not loaded leaves the chain not
        // ready.
        chain.loadConfig("""[{"network": "admob", "id": "c"}]""")
        assertEquals(0, chain.index)
        assertFalse(chain.isReady())
        chain.loadConfig("[]")
        // An empty unit list is never ready.
        assertFalse(chain.isReady())
    }

    @Test
    fun aNativeAdLaidOutAgainMovesItsViewsIntoTheNewLayout() {
        val native = PangleNativeWrapper(activity, "p", object : NativeAdView {
            override fun onAdLoaded() {}
            override fun onAdClicked() {}
            override fun onAdFailed() {}
            override fun onAdClosed() {}
        })
        native.createViews()
        // The second call lays out again, replacing the first layout rather than adding beside it.
        val layout = native.createViews()
        assertEquals(1, native.childCount)
        assertEquals(layout, native.getChildAt(0))
        // The new layout holds the six views moved in from the previous one.
        assertEquals(6, layout.childCount)
    }

    @Test
    fun aFailedBannerHandsOnToTheNextNetworkAndTheLastStays() {
        val next = banner("""[{"network": "unity", "id": "a"}, {"network": "admob", "id": "b"}]""")
        // unity fails, so the banner moves to admob and shows its AdView as the only child.
        assertEquals(1, next.currentIndex)
        assertTrue(next.getChildAt(0) is AdView)
        val last = banner("""[{"network": "unity", "id": "a"}, {"network": "unity", "id": "b"}]""")
        // When the last unit fails too, the index stays at 1 and that unit's BannerView stays in
        // place.
        assertEquals(1, last.currentIndex)
        assertTrue(last.getChildAt(0) is BannerView)
    }
}
