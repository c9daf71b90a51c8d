/*
 * Runs PushNewMovieJob through WorkManager against the local AnimeHay server and follows it to the
 * end. The job finishes, records the check time and queues its next run; the service it starts
 * posts a notification, and that notification's action adds the title to the watchlist. Each step
 * reads what the step before it left, so the started service is taken from the app's shadow only
 * after the job has succeeded. A second test parses a details page that lists no episodes.
 */
package xyz.vc.gogomovies.job

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StandIns
import unnamed.Anime
import unnamed.AnimeLoader
import unnamed.AppStorage
import unnamed.FeatureFlags
import unnamed.UserDataStore
import xyz.vc.gogomovies.model.AnimeSource
import java.time.Duration

/** The daily new-title job against the AnimeHay stand-in: WorkManager runs it, its service posts the title. */
@RunWith(RobolectricTestRunner::class)
class PushNewMovieJobTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Polls up to 200 times; each round advances the main looper 50 ms, then sleeps 50 ms so
     * background threads can finish. It returns the first non-null value, or null after about ten
     * seconds.
     */
    private fun <T> waitFor(value: () -> T?): T? {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            value()?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    @Test
    fun theJobPostsTheNewTitleWhoseFavouriteActionAddsItToFavourites() {
        StandIns.start()
        AppStorage.get(app).init()
        FeatureFlags.setSource(AnimeSource.ANIMEHAY)
        val workManager = WorkManager.getInstance(app)
        val request = OneTimeWorkRequest.Builder(PushNewMovieJob::class.java).build()
        workManager.enqueue(request)
        // The work counts as done only in a finished state; a null after the wait fails here with
        // a NullPointerException.
        assertEquals(WorkInfo.State.SUCCEEDED, waitFor { workManager.getWorkInfoById(request.id).get().takeIf { it.state.isFinished } }!!.state)
        // the check is recorded and the next run waits in the queue
        assertTrue(System.currentTimeMillis() - FeatureFlags.getLastCheckTime() < 60_000)
        assertTrue(workManager.getWorkInfosByTag("PushNewMovieJob").get().any { it.state == WorkInfo.State.ENQUEUED })

        // The job's service start is only queued on the app's shadow, so the test builds the
        // service itself from that intent.
        val started = shadowOf(app).nextStartedService
        assertEquals(CheckNewAnimeService::class.java.name, started.component!!.className)
        val service = Robolectric.buildService(CheckNewAnimeService::class.java, started).create().get()
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Only the notification that has actions is the title's; any other notification posted
        // meanwhile is passed over.
        val posted = waitFor { shadowOf(manager).allNotifications.firstOrNull { it.actions != null } }!!
        assertEquals("Harbour Lights", posted.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertTrue(shadowOf(service).isStoppedBySelf)

        val favourite = posted.actions.single()
        assertEquals("Favourite", favourite.title)
        // Sending the action's PendingIntent and idling the main looper lets its handler write to
        // the store before the check.
        favourite.actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        // The watchlist entry is keyed by the title's page path.
        assertTrue(UserDataStore.getInstance(app).isInWatchlist("/thong-tin-phim/harbour-lights-101.html"))
    }

    @Test
    fun aTitleWithNoEpisodesOutYetIsReadToTheEndOfItsPage() {
        StandIns.start()
        val upcoming = Anime("/thong-tin-phim/paper-moon-102.html", "Paper Moon (2025)", "", false, "7.5", "2025", AnimeSource.ANIMEHAY)
        val details = AnimeLoader.create(AnimeSource.ANIMEHAY).getDetails(upcoming).blockingFirst()
        // The expected title has no year in brackets, unlike the title the Anime was built with.
        assertEquals("Paper Moon", details.title)
        assertEquals(0, details.episodes.size)
        // the last step of the page's parse: no total known
        assertEquals("???", details.totalEpisode)
    }
}
