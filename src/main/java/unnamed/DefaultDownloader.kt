package unnamed

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.preference.PreferenceManager
import xyz.vc.gogomovies.downloadmanager.wrapper.Downloader
import java.io.File

/**
 * Hands a download to the system DownloadManager: saved as <download folder>/<folder>/<name>, listed
 * with the folder as title and the name as description, sent with the link's headers. The settings'
 * Wi-Fi and charging switches apply to it.
 */
class DefaultDownloader(context: Context) : Downloader(context) {
    override fun startDownload(url: String, folder: String, name: String, headers: Map<String, String>) {
        val settings = PreferenceManager.getDefaultSharedPreferences(context)
        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle(folder)
            .setDescription(name)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationUri(Uri.fromFile(File(File(StorageUtils.getDownloadPath(context), folder), name)))
            .setAllowedOverMetered(!settings.getBoolean("only_download_over_wifi", false))
        if (Build.VERSION.SDK_INT >= 24)
            request.setRequiresCharging(settings.getBoolean("require_charging_when_download", false))
        headers.forEach { (key, value) -> request.addRequestHeader(key, value) }
        (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }
}
