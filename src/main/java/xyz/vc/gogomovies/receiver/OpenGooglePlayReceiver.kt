/*
 * Handles a broadcast by cancelling the notification with id 2341 and opening this app's own store
 * listing through a market URI, logging any exception from building or starting that activity.
 */
package xyz.vc.gogomovies.receiver

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import unnamed.ErrorLogger

class OpenGooglePlayReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(2341)
            try {
                val browseIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
                // A receiver's context is not an activity, so the new-task flag is needed to start
                // one from it.
                browseIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(browseIntent)
            } catch (ex: Exception) {
                ErrorLogger.logError(ex)
            }
        }
    }
}
