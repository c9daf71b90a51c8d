/*
 * Shows the system DownloadManager's downloads in a list and keeps it current by polling. onCreate
 * gets the service and sets a status filter on one shared Query. onViewCreated wires the
 * RecyclerView and starts a Handler loop that reads the cursor into DownloadInfo rows each second,
 * submits them to the adapter and toggles an empty-state text. onDestroyView removes the pending
 * callback, so the loop ends with the view. The write-permission callbacks show a dialog that
 * either asks for the permission again or opens the app's settings page.
 */
package xyz.vc.gogomovies.view.home

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.methuselah.R
import unnamed.BaseFragment
import unnamed.DownloadInfo
import unnamed.PermissionUtils
import com.methuselah.R.id as ViewIds
import permissions.dispatcher.PermissionRequest
import xyz.vc.gogomovies.view.adapter.DownloadAdapter

class DownloadManagerFragment : BaseFragment() {
    private lateinit var downloadManager: DownloadManager
    /**
     * Every poll reuses this query, and its filter is set once in onCreate.
     */
    private val query = DownloadManager.Query()
    private val adapter = DownloadAdapter()
    /**
     * The no-argument Handler binds to the Looper of the thread constructing the fragment, so
     * polling and binding run on that thread.
     */
    private val handler = Handler()

    override fun getLayoutId(): Int {
        return R.layout.fragment_download_manager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        downloadManager = context!!.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The status constants are bit flags, so OR-ing them makes the filter match a download in
        // any of these five states.
        query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL or
                DownloadManager.STATUS_PENDING or
                DownloadManager.STATUS_PAUSED or
                DownloadManager.STATUS_RUNNING or
                DownloadManager.STATUS_FAILED)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(ViewIds.list).adapter = adapter
        requireView().findViewById<RecyclerView>(ViewIds.list).layoutManager = LinearLayoutManager(context)

        // The first refresh runs at once, and each run then schedules the next.
        handler.post(refreshRunnable)
    }

    override fun onDestroyView() {
        // Without this, the runnable would keep firing after the view is gone, and requireView()
        // in bindDownloads would throw.
        handler.removeCallbacks(refreshRunnable)
        super.onDestroyView()
    }

    /**
     * The runnable reposts itself as `this`, so removeCallbacks(refreshRunnable) cancels the same
     * instance that is queued.
     */
    private val refreshRunnable = object : Runnable {
        override fun run() {
            val downloadItems = queryDownloads()
            bindDownloads(downloadItems)
            handler.postDelayed(this, 1000) // Refresh every 1 second
        }
    }

    /**
     * Builds a fresh list on each call. If query returns a null cursor, the list stays empty, and
     * bindDownloads then shows the no-file text. A null local URI becomes an empty string, while
     * title and description may stay null.
     */
    private fun queryDownloads(): List<DownloadInfo> {
        val downloadItems = mutableListOf<DownloadInfo>()
        val cursor = downloadManager.query(query)
        cursor?.apply {
            while (moveToNext()) {
                val idIndex = getColumnIndex(DownloadManager.COLUMN_ID)
                val localUriIndex = getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)
                val descriptionIndex = getColumnIndex(DownloadManager.COLUMN_DESCRIPTION)
                val bytesSoFarIndex = getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                val totalSizeIndex = getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                val titleIndex = getColumnIndex(DownloadManager.COLUMN_TITLE)
                val statusIndex = getColumnIndex(DownloadManager.COLUMN_STATUS) // Get the status column index

                val id = getLong(idIndex)
                val localUri = getString(localUriIndex) ?: ""
                val title = getString(titleIndex)
                val description = getString(descriptionIndex)
                val bytesSoFar = getLong(bytesSoFarIndex)
                val totalSize = getLong(totalSizeIndex)
                val status = getInt(statusIndex) // Get the status

                downloadItems.add(DownloadInfo(id, localUri, title, description, bytesSoFar, totalSize, status))
            }
            // The cursor is closed on every poll, since a new one is opened once a second.
            close()
        }
        return downloadItems
    }
    /**
     * The positive button runs the caller's action with the dialog, while cancel only dismisses
     * it.
     */
    private fun showPermissionDialog(click: (MaterialDialog) -> Unit) {
        MaterialDialog(context!!).apply {
            title(R.string.title_dialog_need_permission)
            message(R.string.message_dialog_need_permission)
            positiveButton(R.string.positive_allow_permission){ click(it) }
            negativeButton(R.string.cancel) { it.dismiss() }
            show()
        }
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionUtils.handleResult(this, requestCode, grantResults)
    }

    // Nothing to do once write access is granted
    fun onWritePermissionGranted() {}

    /**
     * When the user accepts the dialog, it asks PermissionUtils to request write access again.
     */
    fun onDeniedWritePermission() {
        showPermissionDialog {
            PermissionUtils.requestWritePermission(this)
        }
    }

    /**
     * Continues the permission request at once, without showing any rationale to the user.
     */
    fun showRationaleForWritePermission(request: PermissionRequest) {
        request.proceed()
    }

    /**
     * On accept, it opens this app's system details page, identified by a "package" URI built from
     * the package name.
     */
    fun openAppSettings() {
        showPermissionDialog{
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", requireContext().packageName, null)
            startActivity(intent)
        }
    }
    /**
     * This is called from refreshRunnable once a second with the latest cursor snapshot, and the
     * noFile text is visible only while that snapshot is empty.
     */
    private fun bindDownloads(downloadItems: List<DownloadInfo>) {
        adapter.submitList(downloadItems)
        requireView().findViewById<TextView>(ViewIds.noFile).visibility =
                if (downloadItems.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()
    }

}
