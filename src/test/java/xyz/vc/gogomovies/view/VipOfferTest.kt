/*
 * Tests the one-time lifetime upgrade screen. Setup applies the StandIns config and clears
 * BillingManager.instance, so each test builds its billing client anew. A purchase attempt must
 * end in the purchase-error toast, with the screen still open and VIP still off. The offer's
 * countdown must close the screen somewhere between 90 and 121 seconds of main-looper time.
 */
package xyz.vc.gogomovies.view

import android.app.Application
import android.os.Looper
import com.methuselah.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import server.StandIns
import unnamed.AppConfig
import unnamed.AppStorage
import unnamed.BillingManager
import unnamed.FeatureFlags
import java.net.URL
import java.time.Duration

/** The one-time VIP offer: Play billing's stand-in refuses the purchase as unpaid, and the countdown closes the offer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VipOfferTest {
    @Before
    fun start() {
        StandIns.start()
        AppStorage.get(RuntimeEnvironment.getApplication()).init()
        AppConfig.instance.applyJsonConfig(URL(StandIns.config + "/config").readText())
        BillingManager.instance = null
    }

    private fun offer() = Robolectric.buildActivity(OneTimeUpgradeLifetimeActivity::class.java).setup().get()

    @Test
    fun aPurchaseIsRefusedAndTheUserKeepsTheAds() {
        val offer = offer()
        // Calls the click handler directly, passing a view from the screen, as a tap on it would.
        offer.buyNow(offer.findViewById(R.id.descDiscount))
        // Runs the billing result posted to the main looper so the toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(offer.getString(R.string.purchase_error), ShadowToast.getTextOfLatestToast())
        assertFalse(offer.isFinishing)
        assertFalse(FeatureFlags.isVip())
    }

    @Test
    fun theCountdownEndsTheOffer() {
        val offer = offer()
        // Looper time is virtual, so the countdown runs at once: the screen must still be open
        // after 90 s and closing by 121 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90))
        assertFalse(offer.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertTrue(offer.isFinishing)
    }
}
