/*
 * Base class for download back ends. download is the entry point: it warns before using mobile
 * data, then delegates to startDownload. canDownload defaults to true and handleUnavailable does
 * nothing, so subclasses override them only when availability can vary.
 */
package xyz.vc.gogomovies.downloadmanager.wrapper

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.methuselah.R
import unnamed.DisplayUtils

abstract class Downloader(val context: Context) {
    fun download(url: String, folder: String, name: String, headers: Map<String, String>) {
        // On mobile data, startDownload runs only after the user taps the positive button, while
        // cancel drops the request; this method returns before either happens.
        if (isOnMobileData()) {
            notifyUseMobileData {
                startDownload(url, folder, name, headers)
                it.dismiss()
            }
        } else {
            startDownload(url, folder, name, headers)
        }
    }

    abstract fun startDownload(url: String, folder: String, name: String, headers: Map<String, String>)

    fun isOnMobileData() = DisplayUtils.isUsingMobileData(context)

    open fun canDownload() = true

    open fun handleUnavailable() {
        // do nothing
    }

    fun notifyUseMobileData(clickDownload: (MaterialDialog) -> Unit) {
        MaterialDialog(context).show {
            title(R.string.title_dialog_alert_use_mobile_data)
            message(R.string.message_dialog_alert_use_mobile_data)
            // The callback receives the dialog and must dismiss it itself, as download does.
            positiveButton(R.string.download) {
                clickDownload(it)
            }
            negativeButton(R.string.cancel) { dialog ->
                dialog.dismiss()
            }
        }
    }
}
