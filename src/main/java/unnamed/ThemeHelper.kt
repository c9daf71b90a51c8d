/*
 * Sets the app-wide night mode only when it differs from the current one, because setting it can
 * recreate running activities.
 */
package unnamed

import androidx.appcompat.app.AppCompatDelegate

object ThemeHelper {
    /** Applies the saved night mode (AppCompatDelegate.MODE_NIGHT_*) to every activity. */
    @JvmStatic
    fun setCurrentTheme(nightMode: Int) {
        if (AppCompatDelegate.getDefaultNightMode() != nightMode) {
            AppCompatDelegate.setDefaultNightMode(nightMode)
        }
    }
}
