/*
 * Runs SyncGoogleDriveService against DriveStandIn with a signed-in account. A push stores the
 * user data as five named files, and a pull after the local data is wiped restores it. sync()
 * starts the service with an action and waits until the service stops itself.
 */
package xyz.vc.gogomovies.databackupservice

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.DriveStandIn
import server.StandIns
import unnamed.Anime
import unnamed.AppStorage
import unnamed.UserDataStore
import xyz.vc.gogomovies.model.AnimeSource
import java.time.Duration

/** Drive sync against the Drive stand-in, with a signed-in stand-in account. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SyncGoogleDriveServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun sync(action: String) {
        // The service is created and started with the given action, and the built instance is kept
        // so its self-stop can be checked.
        val service = Robolectric.buildService(SyncGoogleDriveService::class.java, Intent(app, SyncGoogleDriveService::class.java).setAction(action)).create().startCommand(0, 1).get()
        // The loop runs up to 200 rounds of 50 ms idling plus 50 ms sleep, about 20 seconds. It
        // returns as soon as the service has stopped itself, and throws an AssertionError if it
        // never does.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (shadowOf(service).isStoppedBySelf) return
            Thread.sleep(50)
        }
        throw AssertionError("the sync did not end")
    }

    @Test
    fun aPushKeepsTheUserDataOnDriveAndAPullOnAnEmptyDeviceBringsItBack() {
        StandIns.start()
        AppStorage.get(app).init()
        // A signed-in account is set before any sync, for the service to use.
        GoogleSignIn.setSignedInAccount(GoogleSignInAccount("viewer@example.com"))
        val store = UserDataStore.getInstance(app)
        store.setInWatchlist(Anime("550", "Fight Club", "", false, "8.4", "1999", AnimeSource.THEMOVIEDB), true)
        store.addSearchKeyword("harbour")
        // The favourites are read before the push, to compare with what the pull restores.
        val favourites = store.getFavourites()

        sync("xyz.wmfall.animetv.action.SYNC_TO_GOOGLE_DRIVE")
        // The push writes one file per kind of data. They are compared by name as a set, so their
        // order does not matter.
        assertEquals(setOf("favourite", "history", "subscribe", "episode_played", "keywords"),
            DriveStandIn.files.values.map { it.get("name").asString }.toSet())

        // Clearing the user_data preferences empties the store, which the empty keyword list
        // confirms before the pull.
        app.getSharedPreferences("user_data", Context.MODE_PRIVATE).edit().clear().commit()
        assertTrue(store.getSearchKeywords().isEmpty())
        sync("xyz.wmfall.animetv.action.SYNC_FROM_GOOGLE_DRIVE")
        // After the pull, the favourites equal the earlier value and the one keyword is back.
        assertEquals(favourites, store.getFavourites())
        assertEquals(listOf("harbour"), store.getSearchKeywords())
    }
}
