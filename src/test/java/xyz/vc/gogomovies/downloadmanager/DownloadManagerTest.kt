/*
 * Drives DownloadManager.download against Robolectric's shadow of the system download service and
 * checks what that service is handed: the destination under the folder set in the setup, the
 * title, the description and the headers. It also checks the row DownloadManagerFragment then
 * shows. Each test builds a fresh DownloadManager on the activity the setup created, so the setup
 * must run first. The shadow service keeps the requests, and listed() reads them back through the
 * fragment. A file already on disk stops the request, and the download-provider flag switches the
 * hand-off to a started activity.
 */
package xyz.vc.gogomovies.downloadmanager

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.methuselah.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkInfo
import unnamed.Anime
import unnamed.AppStorage
import unnamed.DownloadPathManager
import unnamed.Episode
import unnamed.FeatureFlags
import xyz.vc.gogomovies.downloadmanager.wrapper.DownloadProvider
import xyz.vc.gogomovies.model.AnimeSource
import xyz.vc.gogomovies.model.LinkPlay
import xyz.vc.gogomovies.view.home.DownloadManagerFragment
import java.io.File

/** A chosen link is saved as <chosen folder>/<title>/<episode>_<quality>_<label>.<ext>, by the system download manager (then listed) or ADM. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The title carries ':', '-' and '?', and the expected names below drop all three, so "Re:Zero
     * - Part 2?" becomes "ReZero  Part 2" with two spaces where " - " stood.
     */
    private val anime = Anime("201", "Re:Zero - Part 2?", "", false, "8.0", "2017", AnimeSource.THEMOVIEDB)
    private val episode = Episode("201_1_5", "5", season = 1, episodeNumber = 5)
    /**
     * The quality label "HD", the height 720, the episode name "5" and the URL's ".mkv" together
     * make the expected file name 5_720_HD.mkv.
     */
    private val link = LinkPlay("http://127.0.0.1/media/rezero-5.mkv", "HD", 720, referer = "https://trailers.to/video/rezero-5")
    private val headers = mapOf("Referer" to link.referer)
    private lateinit var folder: File
    private lateinit var activity: AppCompatActivity

    @Before
    fun onWifiWithAChosenFolder() {
        // Storage is initialised before the download folder is set, and external storage is
        // mounted because Robolectric starts with it removed.
        AppStorage.get(app).init()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // The chosen folder sits under the app's external files directory, and every expected path
        // below is built from it.
        folder = File(app.getExternalFilesDir(null), "Chosen")
        DownloadPathManager.setDownloadFolder(app, folder.path)
        // The shadow connectivity service reports a connected Wi-Fi network to every test.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    /**
     * A getter, so each use reads the shadow of the download service as it stands at that moment.
     */
    private val systemManager get() = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as android.app.DownloadManager)

    @Test
    fun theSystemManagerGetsTheFileNameFolderAndHeaders() {
        DownloadManager(activity).download(link, anime, episode, headers)
        // Index 0 is the first request the shadow recorded.
        val request = shadowOf(systemManager.getRequest(0))
        assertEquals(link.link, request.uri.toString())
        // Worked path: the chosen folder, then the title folder "ReZero  Part 2", then
        // "5_720_HD.mkv", so the title folder is nested inside the chosen folder.
        assertEquals(File(folder, "ReZero  Part 2/5_720_HD.mkv").path, request.destination.path)
        assertEquals("ReZero  Part 2", request.title)
        assertEquals("5_720_HD.mkv", request.description)
        // Only the Referer header passed in reaches the request, compared as a list of name and
        // value pairs.
        assertEquals(listOf("Referer" to link.referer), request.requestHeaders.map { it.first to it.second })
        // and the downloads list shows it
        assertEquals(listOf("ReZero  Part 2", "5_720_HD.mkv", "Waiting"), texts(listed()).take(3))
    }

    @Test
    fun aRunningDownloadWhoseSizeIsNotKnownYetIsListedWithNoPercentage() {
        DownloadManager(activity).download(link, anime, episode, headers)
        // The request is set to running with a total size of -1, meaning not yet known, while 4096
        // bytes have arrived.
        shadowOf(systemManager.getRequest(0)).apply { status = android.app.DownloadManager.STATUS_RUNNING; totalSize = -1; bytesSoFar = 4096 }
        val row = listed()
        assertEquals(app.getString(R.string.state_download_running), row.findViewById<TextView>(R.id.state).text.toString())
        // With no total size there is no percentage to show, so the percent view is gone rather
        // than showing a number.
        assertEquals(View.GONE, row.findViewById<View>(R.id.percent).visibility)
    }

    /** The first row the downloads list shows. */
    private fun listed(): View {
        // Each call adds a fresh DownloadManagerFragment and commits it at once, then idles the
        // main looper so the fragment's load completes.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, DownloadManagerFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        // The RecyclerView has no children until it is measured and laid out; the 480x800 layout
        // makes it bind its first row, which getChildAt(0) then returns.
        val list = activity.findViewById<RecyclerView>(R.id.list).apply { measure(0, 0); layout(0, 0, 480, 800) }
        return list.getChildAt(0)
    }

    @Test
    fun anExistingFileIsOnlyReported() {
        // An empty file at the exact destination path is enough to count as already downloaded.
        File(folder, "ReZero  Part 2/5_720_HD.mkv").apply { parentFile!!.mkdirs(); writeText("") }
        DownloadManager(activity).download(link, anime, episode, headers)
        // No request reaches the system service; the dialog is the only outcome.
        assertEquals(0, systemManager.requestCount)
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("This file is already downloaded"))
    }

    @Test
    fun admIsHandedTheLinkByIntent() {
        // The flag switches the provider for this test, and the package is installed so the
        // package manager finds it.
        FeatureFlags.downloadProvider = DownloadProvider.ADM
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.dv.adm" })
        DownloadManager(activity).download(link, anime, episode, headers)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ComponentName("com.dv.adm", "com.dv.adm.AEditor"), intent.component)
        assertEquals(link.link, intent.dataString)
        // Here the title folder's name and the file name are joined by '_' into one name, and the
        // path below is the chosen folder itself rather than a title subfolder.
        assertEquals("ReZero  Part 2_5_720_HD.mkv", intent.getStringExtra("title"))
        assertEquals(folder.path, intent.getStringExtra("path"))
        // The hand-off by intent leaves the system download service untouched.
        assertEquals(0, systemManager.requestCount)
    }

    /**
     * Collects every TextView's text depth first in layout order, empty ones included, which is
     * why a row's first three texts are its title, file name and state.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOf()
    }
}
