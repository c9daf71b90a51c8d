/*
 * Enqueues a download with the shadow download service and sends the completion broadcast carrying
 * its id. After the main looper runs the receiver, the test reads the posted notification back by
 * that same id and checks that its texts come from the request's title and description.
 */
package xyz.vc.gogomovies.receiver

import android.app.Application
import android.app.DownloadManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import xyz.vc.gogomovies.view.home.MainActivity

/** The system's "download complete" broadcast gives a notification naming the file, which opens the app. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadCompletedReceiverTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aCompletedDownloadIsNotified() {
        val manager = app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val id = manager.enqueue(DownloadManager.Request(Uri.parse("http://127.0.0.1/media/x.mp4"))
            .setTitle("Northern Lights").setDescription("2_720_HD.mp4"))
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        shadowOf(Looper.getMainLooper()).idle()
        // The notification is looked up by the download id narrowed to Int, so the receiver must
        // post it under that id.
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(id.toInt())
        assertEquals("Download complete", notification.extras.getCharSequence(Notification.EXTRA_TITLE_BIG).toString())
        // The big text joins the request's title and description with " - ".
        assertEquals("Northern Lights - 2_720_HD.mp4", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString())
        // The content intent's saved Intent must name MainActivity as its component.
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }
}
