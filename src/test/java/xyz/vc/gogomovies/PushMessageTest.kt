/*
 * Feeds JSON messages to OneSignal.receive the way the app's handlers take them. An update_config
 * message refetches the config from config_url, updates the stored values and returns null. Other
 * messages, and a null message, return something non-null.
 */
package xyz.vc.gogomovies

import android.os.Looper
import com.onesignal.OneSignal
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandIns
import unnamed.AppConfig
import java.net.URL
import java.time.Duration

/** Push messages as the app's handlers take them (AnimeApplication sets them up at start). */
@RunWith(RobolectricTestRunner::class)
class PushMessageTest {
    @Test
    fun anUpdateConfigMessageRefreshesTheConfigAndIsNotShownWhileOtherMessagesAre() {
        StandIns.start()
        // config_url points at StandIns.config, and source_anime_2 is set to "stale" so only a
        // refetch can change it.
        AppConfig.instance.putString("config_url", StandIns.config + "/config")
        AppConfig.instance.putString("source_anime_2", "stale")
        // The expected value is read straight from the same endpoint, so the test holds whatever
        // the config serves.
        val remote = JSONObject(URL(StandIns.config + "/config").readText()).getString("source_anime_2")

        assertNull(OneSignal.receive(JSONObject().put("action", "update_config")))
        var tries = 0
        // The loop polls up to 100 times, idling 50 ms and sleeping 50 ms each round, until the
        // stored value matches.
        while (AppConfig.instance.getString("source_anime_2", "") != remote && tries++ < 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
        assertEquals(remote, AppConfig.instance.getString("source_anime_2", ""))

        assertNotNull(OneSignal.receive(JSONObject().put("title", "New episodes")))
        assertNotNull(OneSignal.receive(null))
    }
}
