package unnamed

import android.app.Activity
import android.content.Context

/**
 * The interstitial manager as the home screen and the title lists call it. No ad network is wired
 * to it yet (the ads work fills it in): nothing loads or shows, and a caller waiting on an ad goes
 * straight on.
 */
class AdManager private constructor(private val context: Context, private val config: String) {

    fun load() {}

    fun isLoaded(): Boolean = false

    fun canShowAd(): Boolean = isLoaded()

    /** Shows the ad within delay ms, then runs next; with no ad, next runs at once. */
    fun showAd(delay: Long, next: () -> Unit) = next()

    /** Shows the ad now, as the download does before it starts. */
    fun showAd() = showAd(0) {}

    /** Shows an ad after delay ms and then runs onShown; with no ad, nothing happens. */
    fun showAfterDelay(delay: Long, onShown: () -> Unit) {}

    fun showExitAd() {}

    companion object {
        @JvmStatic
        fun create(activity: Activity, config: String): AdManager = AdManager(activity, config)

        @JvmStatic
        fun get(activity: Activity): AdManager = AdManager(activity, "[]")

        @JvmStatic
        fun getInstance(context: Context): AdManager = AdManager(context, "[]")
    }
}
