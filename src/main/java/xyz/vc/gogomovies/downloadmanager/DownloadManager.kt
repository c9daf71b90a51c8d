/*
 * Saves one episode's video, plus a matching subtitle when one is given, into a per-title folder
 * under the app's download path, using whichever downloader DownloaderFactory returns. download
 * first checks that external storage is mounted. It then builds the target file name and shows a
 * dialog instead if that file already exists. Otherwise it asks the downloader whether it can run
 * before passing it the video and subtitle URLs with the request headers. The companion dialog
 * lets the user pick a DownloadProvider, which is stored in FeatureFlags.
 */
package xyz.vc.gogomovies.downloadmanager

import android.content.Context
import android.os.Bundle
import android.os.Environment
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.google.firebase.analytics.FirebaseAnalytics
import com.methuselah.R
import unnamed.Anime
import unnamed.AdManager
import unnamed.AppConfig
import unnamed.Episode
import unnamed.FeatureFlags
import unnamed.Logger
import unnamed.DownloaderFactory
import unnamed.StorageUtils
import xyz.vc.gogomovies.downloadmanager.wrapper.DownloadProvider
import xyz.vc.gogomovies.model.LinkPlay
import java.io.File

class DownloadManager(val context: Context) {
    /**
     * Created on first access; mkdir creates only the final directory and its result is ignored,
     * so the File is returned whether or not the directory now exists.
     */
    val folderDownloaded by lazy {
        File(StorageUtils.getDownloadPath(context)).apply { mkdir() }
    }

    fun download(linkPlay: LinkPlay, anime: Anime, episode: Episode, headers: Map<String, String>) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Logger.log("DownloadManager", "START")
            // Removes ?, _, !, : and - so the title can serve as a folder name, e.g. "Re:Zero -
            // Part 2" becomes "ReZero  Part 2"; trim touches only the ends, so the inner double
            // space stays.
            val animeName = anime.title.replace("[?_!:\\-]".toRegex(), "").trim()
            val dir = File(folderDownloaded, animeName)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val downloader = DownloaderFactory.createDownloader(context)
            // Any "mkv" substring anywhere in the link, query string included, selects mkv; every
            // other link is treated as mp4.
            val ext = if (linkPlay.link.contains("mkv")) "mkv" else "mp4"
            // Name is episode_quality_label.ext, e.g. episode 5, quality 720, label "Server" gives
            // "5_720_Server.mp4"; this File serves only the existence check, and the downloader
            // gets the folder and the same name string separately.
            val file = File(dir, "${episode.number}_${linkPlay.quality}_${linkPlay.label}.$ext")
            if (file.exists()) {
                MaterialDialog(context)
                    .message(R.string.alert_file_exists)
                    .positiveButton(R.string.ok)
                    .show()
            } else {
                // An unavailable downloader reaches handleUnavailable without any ad, download or
                // analytics event.
                if (downloader.canDownload()) {
                    Logger.log("DownloadManager", "DOWNLOAD")
                    // The ad shows only for non-VIP users when the config enables it and the flag
                    // check has finished with a positive result.
                    if (AppConfig.instance.isShowAdWhenDownload() && !FeatureFlags.isVip() &&
                        FeatureFlags.isChecked() && FeatureFlags.getResult()
                    ) {
                        AdManager.getInstance(context).showAd()
                    }
                    downloader.download(
                        linkPlay.link,
                        animeName,
                        "${episode.number}_${linkPlay.quality}_${linkPlay.label}.$ext",
                        headers
                    )
                    // The subtitle is saved next to the video under the same base name
                    if (linkPlay.subtitle.isNotEmpty() && linkPlay.subtitle.contains("srt|vtt".toRegex())) {
                        // "srt" wins when both substrings appear; the condition above guarantees
                        // at least one of them is present.
                        val subtitleExt = if (linkPlay.subtitle.contains("srt")) "srt" else "vtt"
                        downloader.download(
                            linkPlay.subtitle,
                            animeName,
                            "${episode.number}_${linkPlay.quality}_${linkPlay.label}.$subtitleExt",
                            headers
                        )
                    }
                    // Logged once per call even with a subtitle, and on mobile data it is logged
                    // before the user confirms, because Downloader.download returns once its
                    // dialog is shown.
                    logDownloadEvent()
                    Logger.log("DownloadManager", "END")
                } else {
                    downloader.handleUnavailable()
                }
            }
        } else {
            Toast.makeText(
                context,
                R.string.error_external_not_mounted,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    companion object {
        /**
         * Showing dialog to choose the download manager
         * @param onChangeDownloader is called when another download manager is selected
         */
        fun showDialogChooseDownloadProvider(context: Context, onChangeDownloader: () -> Unit) {
            val currentProvider = FeatureFlags.downloadProvider
            val downloaders = DownloadProvider.values()
            val currentIndex = downloaders.indexOf(currentProvider)
            // Labels are each enum constant's toString in declaration order, so a list index maps
            // straight back into downloaders.
            val downloadProvidersLabel = mutableListOf<String>().also {
                downloaders.forEach { downloadProvider ->
                    it.add(downloadProvider.toString())
                }
            }
            MaterialDialog(context)
                .show {
                    title(R.string.title_dialog_choose_downloader)
                    // With waitForPositiveButton false, a tap saves the provider and calls
                    // onChangeDownloader immediately, with no confirm step.
                    listItemsSingleChoice(
                        items = downloadProvidersLabel,
                        initialSelection = currentIndex,
                        waitForPositiveButton = false
                    ) { _, index, _ ->
                        FeatureFlags.downloadProvider = downloaders[index]
                        onChangeDownloader()
                    }
                }
        }
    }

    fun logDownloadEvent() {
        FirebaseAnalytics.getInstance(context).logEvent("Download", Bundle.EMPTY)
    }
}
