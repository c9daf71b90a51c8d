/*
 * Hands downloads to the external app with package com.dv.adm instead of downloading in-process.
 * canDownload and startDownload both check through the package manager that the app is installed.
 * When it is missing, a dialog offers to open its store page. When it is present, an explicit
 * ACTION_VIEW intent carries the URL, a title and the root download path to its editor activity.
 */
package xyz.vc.gogomovies.downloadmanager.wrapper

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.afollestad.materialdialogs.MaterialDialog
import com.methuselah.R
import unnamed.StorageUtils

class ADM(context: Context) : Downloader(context) {
    override fun startDownload(url: String, folder: String, name: String, headers: Map<String, String>) {
        if (isAdmInstalled()) {
            val admIntent = Intent(Intent.ACTION_VIEW)
            // The explicit component sends the intent only to that activity, so no chooser is
            // shown.
            admIntent.setClassName("com.dv.adm", "com.dv.adm.AEditor")
            admIntent.data = Uri.parse(url)
            // Title joins folder and file name, e.g. "ReZero  Part 2_5_720_Server.mp4"; the path
            // below is the root download folder, not the per-title one.
            admIntent.putExtra("title", "${folder}_$name")
            admIntent.putExtra("path", StorageUtils.getDownloadPath(context))
            context.startActivity(admIntent)
        } else {
            showInstallDialog()
        }
    }

    override fun canDownload() = isAdmInstalled()

    override fun handleUnavailable() {
        showInstallDialog()
    }

    fun isAdmInstalled(): Boolean {
        return try {
            // The lookup throws NameNotFoundException when the package is absent, and that is the
            // only outcome mapped to false.
            context.packageManager.getApplicationInfo("com.dv.adm", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun openMarketPage() {
        try {
            // The market URI is tried first; if no activity handles it, the store's web page is
            // opened instead.
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dv.adm"))
            )
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dv.adm"))
            )
        }
    }

    fun showInstallDialog() {
        MaterialDialog(context).show {
            title(R.string.title_dialog_error_adm)
            message(R.string.message_dialog_install_adm)
            positiveButton(R.string.install) {
                openMarketPage()
                it.dismiss()
            }
            negativeButton(R.string.cancel) { dialog ->
                dialog.dismiss()
            }
        }
    }
}
