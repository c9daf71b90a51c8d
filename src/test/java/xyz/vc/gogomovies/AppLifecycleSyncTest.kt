/*
 * Checks that AnimeApplication's Drive sync follows the process lifecycle. It saves a login email,
 * turns on the sync_drive preference, and creates every content provider the package declares so
 * the startup provider can install the lifecycle hooks. A screen being shown should then start the
 * pull service, and the app leaving the foreground should start the push service, in that order.
 */
package xyz.vc.gogomovies

import android.app.Activity
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import androidx.preference.PreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.FeatureFlags
import java.time.Duration

/** AnimeApplication's Drive sync hooks: the process lifecycle that the manifest's androidx.startup provider starts. */
@RunWith(RobolectricTestRunner::class)
class AppLifecycleSyncTest {
    @Test
    fun showingAScreenPullsFromDriveAndLeavingTheAppPushes() {
        val app = RuntimeEnvironment.getApplication()
        // Both the saved login and the sync_drive preference are set before any screen shows.
        FeatureFlags.saveLoginEmail("reader@example.com")
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("sync_drive", true).commit()
        for (info in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers)
            // Each provider is built by class name from its PackageInfo entry and created with
            // that entry.
            @Suppress("UNCHECKED_CAST") Robolectric.buildContentProvider(Class.forName(info.name) as Class<ContentProvider>).create(info)
        // This lambda lists the actions of every service started so far, in start order, so the
        // asserts also check the order.
        val started = { shadowOf(app).allStartedServices.map { it.action } }

        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("xyz.wmfall.animetv.action.SYNC_FROM_GOOGLE_DRIVE"), started())
        // the app leaves the foreground: the process lifecycle stops a moment after its last screen stops
        screen.pause().stop()
        // Idling a full second covers the delay before the process lifecycle stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("xyz.wmfall.animetv.action.SYNC_FROM_GOOGLE_DRIVE", "xyz.wmfall.animetv.action.SYNC_TO_GOOGLE_DRIVE"), started())
    }
}
