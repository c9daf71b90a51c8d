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
    @Test
    fun embedPageResolvesToItsMediaOnTheMainThread() {
        StandIns.start()
        val embed = "https://supervideo.tv/e/copper-sky"
        var links: List<LinkPlay>? = null
        SupervideoExtractor.loadLinks(embed, "[SV]") { links = it; check(Looper.myLooper() == Looper.getMainLooper()) }
        val deadline = System.currentTimeMillis() + 5000
        while (links == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val link = links!!.single()
        assertEquals(StandIns.embed + "/media/copper-sky.mp4", link.link)
        assertEquals(listOf("[SV]", 1080, embed), listOf(link.label, link.quality, link.referer))
    }

    @Test
    fun anHlsPlaylistGivesALinkPerVariantAtItsHeightAndFullAddress() {
        StandIns.start()
        var links: List<LinkPlay>? = null
        val embed = LinkPlay("https://vidlox.me/embed-northern-lights-1-2.html", "[VL]", isEmbed = true)
        AnimeLoader.companion.resolveEmbed(RuntimeEnvironment.getApplication(), embed) { links = it }
        val deadline = System.currentTimeMillis() + 5000
        while (links == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val media = StandIns.embed + "/media/northern-lights-1-2"
        assertEquals(listOf(360 to "$media-360.mp4", 720 to "$media-720.mp4", 1080 to "$media-1080.mp4"), links!!.map { it.quality to it.link })
    }
}
