/*
 * Robolectric tests that drive the SDK against local test servers started by StandIns:
 * initialization and registration, retry of a refused registration, and reporting of ad tracker
 * URLs whose path names a status code. Each test instance draws its own run id, so hit counts
 * never mix between tests, and waitFor pumps the main looper until a condition holds or 10 s pass.
 */
package com.fenreria.sdk.core

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import app.registration.RegistrationManager
import com.fenreria.sdk.core.utils.SerializeObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.FenreriaStandIn
import server.StandIns
import unnamed.SdkInitCallback
import java.util.UUID

/** The ad SDK registers the app with its server at start and pings ad trackers, keeping the ones to retry. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FenreriaSdkTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = UUID.randomUUID().toString()
    private var registered = false

    @Before
    fun start() {
        StandIns.start()
        FenreRiaSdk.initialize(app, config("YOUR_FENRERIA_SECRET")) { registered = true }
    }

    private fun config(secret: String) = SdkConfiguration.Builder().appKey("YOUR_FENRERIA_APP_KEY").appSecret(secret).build()
    /**
     * fenreria.api holds the test server's base URL; e.g. tracker(503) is that URL plus
     * /track/503/ and the run id.
     */
    private fun tracker(status: Int) = System.getProperty("fenreria.api") + "/track/$status/$run"
    /**
     * Counts recorded paths that end the full tracker URL, that is requests for this status and
     * run only.
     */
    private fun hits(status: Int) = FenreriaStandIn.trackers.count { tracker(status).endsWith(it) }
    private fun stored() = (SerializeObject.loadDataFromLocal(app, AdTrackersManager.OBJECT_REPORT_FAILED_TRACKERS, Array<String>::class.java) as Array<*>?)?.toList()

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun initRegistersTheAppAndKeepsItsUid() {
        waitFor { registered }
        assertTrue(ConfigHelp.getUid(app).isNotEmpty())
        // Compared as text, so the flag's string form must be 1 after registration.
        assertEquals("1", com.fenreria.sdk.core.Config.publisherFlag.toString())
    }

    @Test
    fun aRegistrationGoesOutWithNoAdvertiserIdYet() {
        // A null ADVERTISER_ID models a registration before the advertising id is known; finally
        // sets it to an empty string for later tests.
        com.fenreria.sdk.core.Config.ADVERTISER_ID = null
        try {
            var done = false
            RegistrationManager.tryRegisterNow(RegistrationManager(app, config("YOUR_FENRERIA_SECRET"), SdkInitCallback { done = true }))
            waitFor { done }
        } finally {
            com.fenreria.sdk.core.Config.ADVERTISER_ID = ""
        }
    }

    @Test
    fun aRefusedRegistrationIsRetriedLaterOrAtOnceWhenTheNetworkComesBackInTheForeground() {
        // The wrong secret gets the registration refused; the callback fails the test if success
        // is ever reported.
        val manager = RegistrationManager(app, config("wrong secret"), SdkInitCallback { throw AssertionError("registered") })
        RegistrationManager.tryRegisterNow(manager)
        waitFor { manager.retryCount == 1 }
        val timer = manager.retryTimer
        assertNotNull(timer)
        assertFalse(manager.isRegistered)

        // A started activity puts the app in the foreground before the connectivity broadcast
        // arrives.
        Robolectric.buildActivity(Activity::class.java).setup()
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // a new attempt fails again well before the 10 s retry would have sent the second one
        waitFor { manager.retryTimer.let { it != null && it !== timer } && manager.retryCount == 1 }
        manager.resetRetry()
    }

    @Test
    fun successIsReportedRedirectsAndBadRequestsAreDroppedOtherCodesAreResentInTheForeground() {
        val manager = AdTrackersManager()
        manager.reportTrackers(arrayOf(tracker(200), tracker(204), tracker(302), tracker(404), tracker(503)))
        // Each URL must be hit exactly once, and only the 503 one saved for later.
        waitFor { listOf(200, 204, 302, 404, 503).all { hits(it) == 1 } && stored() == listOf(tracker(503)) }
        assertEquals(listOf(tracker(503)), manager.failedTrackers)

        Robolectric.buildActivity(Activity::class.java).setup()
        // Coming to the foreground resends just the saved 503 tracker; the others stay at one hit.
        waitFor { hits(503) == 2 }
        assertEquals(listOf(1, 1, 1, 1), listOf(200, 204, 302, 404).map { hits(it) })
    }

    @Test
    fun storedTrackersAreResentOnStartAndDroppedOnceReported() {
        // Storage is seeded before the manager is built, including a market: link that is not
        // HTTP.
        SerializeObject.saveDataToLocal(app, AdTrackersManager.OBJECT_REPORT_FAILED_TRACKERS, arrayOf(tracker(200), tracker(500), "market://details"))
        val manager = AdTrackersManager()
        // The SDK's own manager, started in start(), may load the stored list too.
        waitFor { hits(200) > 0 && hits(500) > 0 && stored() == listOf(tracker(500)) }
        // Once reported, the 200 tracker and the market link are gone from storage and from the
        // new manager's list.
        assertEquals(listOf(tracker(500)), manager.failedTrackers)
    }
}
