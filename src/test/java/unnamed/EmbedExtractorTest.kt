/*
 * Checks the embed extractors. A single embed page resolves to one media link that is handed over
 * on the main thread. An HLS playlist reached through resolveEmbed yields one link per variant.
 * Both tests call StandIns.start() first and collect their results through links().
 */
package unnamed

import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.StandIns
import xyz.vc.gogomovies.model.LinkPlay

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EmbedExtractorTest {
    /** The first links that load hands its callback, once they reach the main thread (5 s at most). */
    private fun links(load: ((List<LinkPlay>) -> Unit) -> Unit): List<LinkPlay> {
        // links stays null until the first callback. If the deadline passes with none, the !!
        // below throws and the test fails.
        var links: List<LinkPlay>? = null
        load { links = it }
        val deadline = System.currentTimeMillis() + 5000
        while (links == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return links!!
    }

    @Test
    fun embedPageResolvesToItsMediaOnTheMainThread() {
        StandIns.start()
        val embed = "https://supervideo.tv/e/copper-sky"
        // check() throws inside the callback if delivery happens off the main thread. single()
        // requires exactly one link.
        val link = links { found -> SupervideoExtractor.loadLinks(embed, "[SV]") { found(it); check(Looper.myLooper() == Looper.getMainLooper()) } }.single()
        assertEquals(StandIns.embed + "/media/copper-sky.mp4", link.link)
        // The label is passed through unchanged, the quality is 1080, and the embed page becomes
        // the referer.
        assertEquals(listOf("[SV]", 1080, embed), listOf(link.label, link.quality, link.referer))
    }

    @Test
    fun anHlsPlaylistGivesALinkPerVariantAtItsHeightAndFullAddress() {
        StandIns.start()
        val embed = LinkPlay("https://vidlox.me/embed-northern-lights-1-2.html", "[VL]", isEmbed = true)
        val links = links { found -> AnimeLoader.companion.resolveEmbed(RuntimeEnvironment.getApplication(), embed) { found(it) } }
        val media = StandIns.embed + "/media/northern-lights-1-2"
        // The variants come in rising height order, each link a full address under StandIns.embed
        // rather than a path relative to the playlist.
        assertEquals(listOf(360 to "$media-360.mp4", 720 to "$media-720.mp4", 1080 to "$media-1080.mp4"), links.map { it.quality to it.link })
    }
}
