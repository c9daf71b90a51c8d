package unnamed

import androidx.recyclerview.widget.DiffUtil

/** One row per download id; a row is redrawn when any of its values changed. */
class DownloadInfoDiffCallback : DiffUtil.ItemCallback<DownloadInfo>() {
    override fun areItemsTheSame(oldItem: DownloadInfo, newItem: DownloadInfo) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: DownloadInfo, newItem: DownloadInfo) = oldItem == newItem
}
