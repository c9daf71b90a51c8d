/*
 * Opens the system downloads screen when a downloading notification is tapped, and logs through
 * ErrorLogger if no app can show it. A null context or intent does nothing.
 */
package xyz.vc.gogomovies.receiver;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.ErrorLogger;

public final class OnClickNotificationDownloadingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null != context && null != intent) {
            try {
                Intent i = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                // A receiver's context is not an activity, so starting one from it needs its own
                // task.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } catch (ActivityNotFoundException e) {
                ErrorLogger.log(e);
            }
        }
    }
}
