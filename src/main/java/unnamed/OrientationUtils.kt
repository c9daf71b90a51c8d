/*
 * Static helpers for the player screen, callable from Java through @JvmStatic. The chosen
 * orientation is stored in Hawk under player_orientation as the constant's name. getOrientation
 * reads that name back and falls back to LANDSCAPE when nothing is stored.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.net.ConnectivityManager
import com.orhanobut.hawk.Hawk
import xyz.vc.gogomovies.utils.ScreenOrientationPlayer

/** The player's screen helpers: the orientation the user chose (kept), the network kind and what its swipes may change. */
object OrientationUtils {
    /** The window's own brightness can always be set. */
    @JvmStatic
    fun canAdjustBrightness(activity: Activity): Boolean = activity.window != null

    /** False on devices whose media volume is fixed. */
    @JvmStatic
    fun canAdjustVolume(activity: Activity): Boolean =
        !(activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager).isVolumeFixed

    /**
     * Uses the deprecated activeNetworkInfo. With no active network it is null, the comparison
     * fails, and the result is false, as it is for mobile data.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isWifiConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI
    }

    /** Landscape until the user picks portrait. */
    @JvmStatic
    fun getOrientation(context: Context): ScreenOrientationPlayer =
        ScreenOrientationPlayer.valueOf(Hawk.get("player_orientation", ScreenOrientationPlayer.LANDSCAPE.name))

    @JvmStatic
    fun setOrientation(context: Context, orientation: ScreenOrientationPlayer) {
        // Stores the constant's name, which getOrientation turns back into the constant with
        // valueOf. A stored name that no longer matches any constant makes valueOf throw.
        Hawk.put("player_orientation", orientation.name)
    }
}
