/*
 * Turns a DownloadManager completion broadcast into a notification. onReceive looks up the
 * finished download by the id in the intent and reads its title and description from the cursor.
 * It then makes sure the notification channel exists and posts a notification that opens
 * MainActivity when tapped. The download id is both the notification id and the PendingIntent
 * request code, so each download gets its own notification, and a repeated id replaces the earlier
 * one.
 */
package xyz.vc.gogomovies.receiver

import android.app.DownloadManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.methuselah.R
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import xyz.vc.gogomovies.view.home.MainActivity

class DownloadCompletedReceiver : BroadcastReceiver() {
    
    /**
     * Channels exist only from Android O, so on older versions nothing is created and the channel
     * id is ignored. Creating a channel whose id already exists does not add a second one, so this
     * can run on every broadcast.
     */
    private fun createChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                context.getString(R.string.id_channel_download),
                context.getString(R.string.title_channel_download),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(channel)
        }
    }
    
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null || context == null) return
        
        val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val cursor = manager.query(DownloadManager.Query().setFilterById(id))
                
        // An empty cursor, as for an id that no longer exists, skips the notification but still
        // reaches the close below.
        if (cursor.count > 0) {
            cursor.moveToFirst()
            val name = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE))
            val description = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION))
            
            createChannel(context)
            // Thông báo tải xong; nhấn vào để mở MainActivity
            val builder = NotificationCompat.Builder(context, context.getString(R.string.id_channel_download))
                .setAutoCancel(true)
                .setColorized(true)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_done_white_24dp)
                .setStyle(NotificationCompat.BigTextStyle()
                    .setBigContentTitle(context.getString(R.string.download_done))
                    .bigText("${name} - $description"))
            
            builder.setContentIntent(
                PendingIntent.getActivity(
                    context, id.toInt(), Intent(context, MainActivity::class.java),
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE
                    else PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .notify(id.toInt(), builder.build())
        }
        cursor.close()
    }
}
