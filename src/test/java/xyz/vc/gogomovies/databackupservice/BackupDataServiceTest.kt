/*
 * Checks the local backup. Two watchlisted titles and two search keywords are stored through
 * UserDataStore, and BackupDataService is then created and started. The test reads the favourites
 * and keywords files it writes into AnimeFoxBackUpData under Downloads, parsing them back with
 * Gson.
 */
package xyz.vc.gogomovies.databackupservice

import android.app.Application
import android.content.Intent
import android.os.Environment
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.Anime
import unnamed.AppStorage
import unnamed.UserDataStore
import xyz.vc.gogomovies.model.AnimeSource
import java.io.File

/** The local backup: starting the service writes the user's data into its folder under Downloads. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackupDataServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun startingItWritesTheFavouritesAndKeywordsIntoTheBackupFolder() {
        // AppStorage is opened before UserDataStore is used.
        AppStorage.get(app).init()
        val store = UserDataStore.getInstance(app)
        store.setInWatchlist(Anime("550", "Fight Club", "", true, "8.4", "1999", AnimeSource.THEMOVIEDB), true)
        store.setInWatchlist(Anime("201", "Northern Lights", "", false, "8.1", "2017", AnimeSource.THEMOVIEDB), true)
        store.addSearchKeyword("harbour")
        store.addSearchKeyword("lights")

        // The files are read right after startCommand, so the service must have written them by
        // the time it returns.
        Robolectric.buildService(BackupDataService::class.java, Intent(app, BackupDataService::class.java)).create().startCommand(0, 1)
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "AnimeFoxBackUpData")
        val favourites = Gson().fromJson(File(folder, "favourites").readText(), Array<Anime>::class.java)
        // Both lists come back newest first: 201 was added after 550, and "lights" after
        // "harbour".
        assertEquals(listOf("201" to "Northern Lights", "550" to "Fight Club"), favourites.map { it.id to it.title })
        assertEquals(listOf("lights", "harbour"), Gson().fromJson(File(folder, "keywords").readText(), Array<String>::class.java).toList())
    }
}
