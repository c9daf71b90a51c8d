package xyz.vc.gogomovies.view

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Environment
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.methuselah.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkInfo
import server.StandIns
import unnamed.Anime
import unnamed.AppStorage
import unnamed.Episode
import unnamed.StorageUtils
import xyz.vc.gogomovies.model.AnimeSource
import java.io.File

/** From a title's download button: an episode's links with their sizes, and a tapped one queued. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloaderActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun anEpisodesLinksAreListedWithTheirSizesAndATappedOneIsQueued() {
        AppStorage.get(app).init()
        StandIns.start()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val anime = Anime("201", "Northern Lights", "", false, "8.1", "2017", AnimeSource.THEMOVIEDB).apply {
            episodes = listOf(Episode("201_1_1", "1", season = 1, episodeNumber = 1), Episode("201_1_2", "2", season = 1, episodeNumber = 2))
        }
        val activity = Robolectric.buildActivity(DownloaderActivity::class.java,
            Intent(app, DownloaderActivity::class.java).putExtra("anime", anime)).setup().get()
        activity.onEpisodeSelected("201_1_2")
        val list = activity.findViewById<RecyclerView>(R.id.list)
        val end = System.currentTimeMillis() + 10000
        while (list.adapter!!.itemCount == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // the stand-in's media for S1E2 is 2 MiB in each height, which its HEAD answers name; the highest comes first
        assertEquals(listOf("1080p", "2 MB"), listOf(R.id.quality, R.id.size).map { row.findViewById<TextView>(it).text.toString() })
        row.performClick()
        val label = row.findViewById<TextView>(R.id.label).text
        val request = shadowOf(shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as android.app.DownloadManager).getRequest(0))
        assertEquals(File(StorageUtils.getDownloadPath(app), "Northern Lights/2_1080_$label.mp4").path, request.destination.path)
        assertEquals(listOf("Referer" to "https://supervideo.tv/e/northern-lights-1-2"), request.requestHeaders.map { it.first to it.second })
    }
}
