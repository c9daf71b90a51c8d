/*
 * Tests the download screen for a title that carries two season-one episodes. Selecting an episode
 * lists its links, each row showing a quality and a size, and tapping a row enqueues a request in
 * the shadowed DownloadManager. Before any activity is built, setup prepares storage, starts
 * StandIns, mounts external storage and reports a connected Wi-Fi network. rows handles selection,
 * polling and layout so the tests can read bound row views directly.
 */
package xyz.vc.gogomovies.view

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Environment
import android.os.Looper
import android.util.Log
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.methuselah.R
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkInfo
import server.StandIns
import unnamed.Anime
import unnamed.AppStorage
import unnamed.Episode
import unnamed.StorageUtils
import xyz.vc.gogomovies.bus.BusEvent
import xyz.vc.gogomovies.model.AnimeSource
import java.io.File

/** From a title's download button: an episode's links with their sizes, and a tapped one queued. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloaderActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        AppStorage.get(app).init()
        StandIns.start()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // The arguments are detailed state, network type, subtype 0, availability true and state,
        // so the device reports an available Wi-Fi connection.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
    }

    private fun open(id: String, title: String, year: String) = Robolectric.buildActivity(DownloaderActivity::class.java,
        Intent(app, DownloaderActivity::class.java).putExtra("anime", Anime(id, title, "", false, "8.1", year, AnimeSource.THEMOVIEDB).apply {
            // Episode ids follow id_season_episode: title 201 gets 201_1_1 and 201_1_2, and the
            // tests select episodes by these ids.
            episodes = listOf(Episode(id + "_1_1", "1", season = 1, episodeNumber = 1), Episode(id + "_1_2", "2", season = 1, episodeNumber = 2))
        })).setup().get()

    /** The episode's link rows once count of them are listed (10 s at most), laid out as on a phone. */
    private fun rows(activity: DownloaderActivity, episodeId: String, count: Int): List<android.view.View> {
        activity.onEpisodeSelected(episodeId)
        val list = activity.findViewById<RecyclerView>(R.id.list)
        val end = System.currentTimeMillis() + 10000
        // Stops once count rows are listed or after 10 s. Unlike waitFor it does not fail on
        // timeout, so a short list shows up in the caller's assertions.
        while (list.adapter!!.itemCount < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // A RecyclerView that is not attached to a window has no size, so it binds no rows until
        // it is measured and laid out at 480x800; without this, findViewHolderForAdapterPosition
        // returns null and !! fails.
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun text(row: android.view.View, id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun anEpisodesLinksAreListedWithTheirSizesAndATappedOneIsQueued() {
        val row = rows(open("201", "Northern Lights", "2017"), "201_1_2", 1)[0]
        // the stand-in's media for S1E2 is 2 MiB in each height, which its HEAD answers name; the highest comes first
        assertEquals(listOf("1080p", "2 MB"), listOf(text(row, R.id.quality), text(row, R.id.size)))
        row.performClick()
        val request = shadowOf(shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as android.app.DownloadManager).getRequest(0))
        // The expected file sits in a folder named after the title and is named
        // episode_height_label.mp4: S1E2 at 1080p with label L becomes Northern
        // Lights/2_1080_L.mp4.
        assertEquals(File(StorageUtils.getDownloadPath(app), "Northern Lights/2_1080_${text(row, R.id.label)}.mp4").path, request.destination.path)
        // The request must carry exactly one header, a Referer naming the episode's source page.
        assertEquals(listOf("Referer" to "https://supervideo.tv/e/northern-lights-1-2"), request.requestHeaders.map { it.first to it.second })
    }

    /**
     * Asks for two rows: the 720p link whose size lookup fails is left out, and the 360p link
     * after it must still be listed, so one failure must not end the listing.
     */
    @Test
    fun aLinkWhoseSizeCannotBeReadLeavesTheLinksAfterItListed() {
        // the stand-in names S1E2's 720p source on a port where nothing listens
        assertEquals(listOf("1080p", "360p"), rows(open("205", "Harbour Lights", "2018"), "205_1_2", 2).map { text(it, R.id.quality) })
    }

    @Test
    fun theEpisodeListOffScreenOnTheBackStackTakesACurrentEpisodeChange() {
        val activity = open("201", "Northern Lights", "2017")
        // Replaces whatever the navigation container held with an empty Fragment and puts it on
        // the back stack, where it keeps existing without a view.
        activity.supportFragmentManager.beginTransaction().replace(R.id.navigation, Fragment()).addToBackStack(null).commit()
        // commit only schedules the transaction; this runs it now, before the event is posted.
        activity.supportFragmentManager.executePendingTransactions()
        EventBus.getDefault().post(BusEvent.CHANGED_CURRENT_EPISODE)
        // EventBus logs subscriber exceptions at error level under its own tag instead of
        // throwing, so an empty error list is what shows that no handler crashed.
        assertEquals(listOf<String>(), ShadowLog.getLogsForTag("EventBus").filter { it.type == Log.ERROR }.map { it.msg })
    }
}
