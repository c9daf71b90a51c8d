/*
 * Shows a list of DownloadInfo records, one row each with title, description, a progress
 * percentage, a coloured state label and a popup menu. ListAdapter diffs submitted lists through
 * DownloadInfoDiffCallback, and onBindViewHolder reads the item at the given position to fill the
 * holder's views. The menu's play entry hands the finished file to another app through a
 * FileProvider URI. Its remove entry asks for confirmation, then removes the download from the
 * system DownloadManager and cancels the notification keyed by the same id.
 */
package xyz.vc.gogomovies.view.adapter

import android.app.DownloadManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.PopupMenu
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.methuselah.R

import java.io.File

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import unnamed.DownloadInfo
import unnamed.DownloadInfoDiffCallback
import unnamed.DownloadPaths
import com.methuselah.R.id as ViewIds

class DownloadAdapter : ListAdapter<DownloadInfo, DownloadAdapter.ViewHolder>(DownloadInfoDiffCallback()) {

    /**
     * Views are looked up once per inflated row, so rebinding the row for another position only
     * reassigns text, colours and listeners.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(ViewIds.title)
        val description: TextView = itemView.findViewById(ViewIds.description)
        val percent: TextView = itemView.findViewById(ViewIds.percent)
        val state: TextView = itemView.findViewById(ViewIds.state)
        val menu: ImageButton = itemView.findViewById(ViewIds.menu)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_download_info, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val downloadInfo = getItem(position)
        holder.title.text = downloadInfo.title
        holder.description.text = downloadInfo.description
        // The percentage shows only for running or paused downloads of known size, and totalBytes
        // > 0 also keeps the division off zero; e.g. 250 of 1000 bytes gives 100*250/1000 = 25,
        // shown as "25%".
        if (downloadInfo.totalBytes > 0 && (downloadInfo.state == DownloadManager.STATUS_RUNNING || downloadInfo.state == DownloadManager.STATUS_PAUSED)) {
            holder.percent.text = (100 * downloadInfo.bytesDownloaded / downloadInfo.totalBytes).toInt().toString() + "%"
            holder.percent.visibility = View.VISIBLE
        } else {
            holder.percent.visibility = View.GONE
        }

        // Any status not matched here falls to the pending label and the neutral colour; paused
        // and failed share the low-score colour below.
        val stateStringId = when (downloadInfo.state) {
            DownloadManager.STATUS_RUNNING -> R.string.state_download_running
            DownloadManager.STATUS_PAUSED -> R.string.state_download_paused
            DownloadManager.STATUS_SUCCESSFUL -> R.string.state_download_successful
            DownloadManager.STATUS_FAILED -> R.string.state_download_fail
            else -> R.string.state_download_pending
        }
        val stateColorId = when (downloadInfo.state) {
            DownloadManager.STATUS_RUNNING -> R.color.high_score
            DownloadManager.STATUS_PAUSED, DownloadManager.STATUS_FAILED -> R.color.low_score
            DownloadManager.STATUS_SUCCESSFUL -> R.color.colorPrimary
            else -> R.color.anime_title_normal
        }
        holder.state.setTextColor(ContextCompat.getColor(holder.state.context, stateColorId))
        holder.state.setText(stateStringId)
        // The listener captures this bind's downloadInfo, so a recycled holder gets a fresh
        // listener on each bind and never acts on the item it showed before.
        holder.menu.setOnClickListener { view ->
            val popup = PopupMenu(holder.menu.context, holder.menu)
            popup.inflate(R.menu.popup_menu_download_info)
            // Play is offered only for a successful download, since only then is there a finished
            // file to open.
            popup.menu.findItem(R.id.play).isVisible = downloadInfo.state == DownloadManager.STATUS_SUCCESSFUL
            popup.setOnMenuItemClickListener { menuItem ->
                if (menuItem.itemId == R.id.play) {
                    openDownloadedFile(holder.menu.context, downloadInfo.title, downloadInfo.description)
                } else if (menuItem.itemId == R.id.remove) {
                    showDialogConfirmRemove(holder.menu.context, downloadInfo.id)
                }
                // Returning true marks the click as handled for both entries and for any other
                // item.
                return@setOnMenuItemClickListener true
            }
            popup.show()
        }
    }

    /**
     * The path is built from the download directory, dirName as subfolder and fileName as the
     * file; the caller passes the row's title and description for these.
     */
    private fun openDownloadedFile(context: Context, dirName: String, fileName: String) {
        try {
            val file = File("${DownloadPaths.getDir(context)}/$dirName", fileName)
            // The authority must match the app's declared FileProvider authority, the package name
            // plus ".fileProvider"; a mismatch, or a file outside the provider's configured paths,
            // throws IllegalArgumentException, which the catch below handles.
            val uri = FileProvider.getUriForFile(
                    context,
                    context.packageName + ".fileProvider",
                    file)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uri, "video/*")
            // NEW_TASK lets the activity start from a non-activity context, and the read grant
            // lets the receiving player open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // With no app able to handle video, startActivity throws ActivityNotFoundException,
            // which the catch only logs.
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Removal runs only from the positive button; the dialog is cancelable, so back or an outside
     * tap leaves the download alone.
     */
    private fun showDialogConfirmRemove(context: Context, id: Long) {
        MaterialDialog(context)
                .message(R.string.confirm_remove_file_download)
                .cancelable(true)
                .positiveButton(R.string.remove_download) {
                    val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                    // DownloadManager.remove cancels the download if it is running and removes it
                    // from the manager, deleting its downloaded file.
                    manager.remove(id)

                    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // The notification id is the download id narrowed to Int, so this cancels only
                    // a notification posted with that same narrowed id.
                    notificationManager.cancel(id.toInt())
                }
                .negativeButton(R.string.cancel) { it.dismiss() }
                .show()
    }
}
