/*
 * Tests AppConfig.instance. applyJsonConfig fills typed getters from one JSON object, and a
 * source's own key overrides its url. loadConfig first applies the config shipped with the app and
 * then the one fetched from the address stored under config_url, signalling through its callback.
 * Storage is opened before each test because loadConfig reads and writes through Hawk.
 */
package unnamed

import android.app.Application
import android.os.Looper
import com.orhanobut.hawk.Hawk
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import xyz.vc.gogomovies.model.AnimeSource
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppConfigTest {
    private val app = RuntimeEnvironment.getApplication()
    private val config = AppConfig.instance

    @Before
    fun openStore() = AppStorage.get(app).init()

    @Test
    fun gettersReadTheAppliedJson() {
        // The trailing comma in sources_search and the unknown name NOPE in exclude_sources check
        // that empty and unknown entries are dropped rather than failing the parse.
        config.applyJsonConfig("""{"time_limit_action_ads": 5000, "show_ad_splash": true, "sources_search": "THEMOVIEDB,ANIMEHAY,",
            "exclude_sources": "NOPE,MOTV", "animehay": "http://127.0.0.1:1/ah"}""")
        assertEquals(5000L, config.timeLimitActionAds)
        assertTrue(config.isShowAdSplash)
        assertEquals(listOf(AnimeSource.THEMOVIEDB, AnimeSource.ANIMEHAY), config.sourcesSearch)
        // Of "NOPE,MOTV" only MOTV survives.
        assertEquals(listOf(AnimeSource.MOTV), config.excludeSources)
        // A key named after a source replaces that source's url. MOTV has no key, so its url stays
        // equal to baseUrl.
        assertEquals("http://127.0.0.1:1/ah", AnimeSource.ANIMEHAY.url)
        assertEquals(AnimeSource.MOTV.baseUrl, AnimeSource.MOTV.url)
        // the search-source dialog's choice is what the search screen reads back
        FeatureFlags.sourcesForSearch = listOf(AnimeSource.MOTV)
        // Once FeatureFlags.sourcesForSearch is set, sourcesSearch returns that choice instead of
        // the applied JSON value.
        assertEquals(listOf(AnimeSource.MOTV), config.sourcesSearch)
    }

    @Test
    fun shippedConfigFirstThenRemoteConfig() {
        // Port 0 lets the system pick a free port, which is read back from server.address to build
        // config_url.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/config") { exchange ->
            val body = """{"tmdb_api_key": "remote-key"}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            Hawk.put("config_url", "http://127.0.0.1:${server.address.port}/config")
            val done = CountDownLatch(1)
            config.loadConfig(app) { done.countDown() }
            // The shipped config is applied before loadConfig returns: initial_local is already
            // set and its values are readable before the remote callback has run.
            assertTrue(Hawk.get("initial_local", false))
            assertEquals("[]", config.packageVip)
            assertFalse(config.isEnablePay)
            val deadline = System.currentTimeMillis() + 5000
            // The callback is posted to the main looper, so the loop idles it and waits on the
            // latch in 20 ms steps for up to five seconds.
            while (done.count > 0 && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                done.await(20, TimeUnit.MILLISECONDS)
            }
            // After the callback, the key fetched from the server has replaced the shipped value.
            assertEquals("remote-key", config.tmdbApiKey)
        } finally {
            server.stop(0)
        }
    }
}
