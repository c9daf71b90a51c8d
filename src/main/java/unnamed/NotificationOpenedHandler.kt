/*
 * When the user opens a push notification, brings up the app's launcher activity.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.onesignal.OSNotificationOpenedResult
import com.onesignal.OneSignal

/** A push notification the user opens brings the app up from its launcher screen. */
class NotificationOpenedHandler(context: Context) : OneSignal.OSNotificationOpenedHandler {
    /**
     * Keeps the application context, not the one passed in, so an Activity given here is not held
     * alive by the handler.
     */
    private val context = context.applicationContext

    override fun notificationOpened(result: OSNotificationOpenedResult) {
        // A missing launch intent means nothing opens. NEW_TASK is required because startActivity
        // is called from a non-Activity context.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
