/*
 * IpLoaderChain.loadNextIp tries its country lookups in turn and reports the first success to
 * onCountryLoaded, or calls onFallback. The test breaks the first two lookups by pointing their
 * host properties at port 9. It then expects the third lookup to deliver exactly one country code.
 */
package unnamed

import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.StandIns
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IpLoaderChainTest {
    @Test
    fun theLastLookupIsTriedWhenTheOthersFail() {
        StandIns.start()
        val hosts = listOf("host.api.myip.com", "host.ipinfo.io")
        // The original values are saved so the finally block can restore them for later tests.
        val saved = hosts.map { System.getProperty(it) }
        hosts.forEach { System.setProperty(it, "http://127.0.0.1:9") }
        val results = mutableListOf<String>()
        try {
            IpLoaderChain(object : IpLoadCallback {
                override fun onCountryLoaded(countryCode: String) { results.add(countryCode) }
                override fun onFallback() { results.add("fallback") }
            }).loadNextIp()
            // The loop runs up to 100 rounds of 50 ms idling plus 50 ms sleep, about ten seconds,
            // and stops doing work once a result has arrived.
            repeat(100) {
                if (results.isEmpty()) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)).also { Thread.sleep(50) }
            }
        } finally {
            hosts.zip(saved).forEach { (host, url) -> System.setProperty(host, url) }
        }
        // ip-api.com's stand-in answers the country of 127.0.0.1
        assertEquals(listOf("VN"), results)
    }
}
