package unnamed

/**
 * One row of the system download manager: state is its DownloadManager.STATUS_* value, title the
 * folder and description the file name the download was queued with.
 */
data class DownloadInfo(val id: Long, val localUri: String, val title: String, val description: String,
                        val bytesDownloaded: Long, val totalBytes: Long, val state: Int)
