/*
 * Writes the wall-clock close time into AdManager.lastAdClosedAt, the clock every timed show
 * compares against.
 */
package unnamed

import android.app.Activity

/**
 * Called when a full-screen ad is closed: keeps the time, so the next action ad waits its time
 * limit (AdManager.showAd).
 */
object AdCloseHandler {
    @JvmStatic
    fun onAdClosed(activity: Activity) {
        AdManager.lastAdClosedAt = System.currentTimeMillis()
    }
}
