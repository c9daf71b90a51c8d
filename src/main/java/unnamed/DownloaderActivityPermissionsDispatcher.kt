package unnamed

import android.Manifest
import android.os.Build
import androidx.core.app.ActivityCompat
import permissions.dispatcher.GrantableRequest
import xyz.vc.gogomovies.model.LinkPlay
import xyz.vc.gogomovies.view.DownloaderActivity
import java.lang.ref.WeakReference

/**
 * DownloaderActivity's permission dispatcher (PermissionsDispatcher's form): a tapped link is
 * downloaded once storage may be written; that needs asking only up to Android 9, later the system
 * download manager writes the shared Download folder itself. A rationale goes to onPermissionRequest,
 * a refusal to showPermissionDialog.
 */
object DownloaderActivityPermissionsDispatcher {
    private const val REQUEST_STARTDOWNLOAD = 0
    private const val MAX_SDK_STARTDOWNLOAD = 28
    private val PERMISSION_STARTDOWNLOAD = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private var pendingStartDownload: GrantableRequest? = null

    @JvmStatic
    fun startDownloadWithPermissionCheck(target: DownloaderActivity, linkPlay: LinkPlay) {
        if (Build.VERSION.SDK_INT > MAX_SDK_STARTDOWNLOAD ||
            permissions.dispatcher.PermissionUtils.hasSelfPermissions(target, *PERMISSION_STARTDOWNLOAD)) {
            target.startDownload(linkPlay)
            return
        }
        val request = StartDownloadRequest(target, linkPlay)
        pendingStartDownload = request
        if (permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, *PERMISSION_STARTDOWNLOAD)) {
            target.onPermissionRequest(request)
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_STARTDOWNLOAD, REQUEST_STARTDOWNLOAD)
        }
    }

    @JvmStatic
    fun onRequestPermissionsResult(target: DownloaderActivity, requestCode: Int, grantResults: IntArray) {
        if (requestCode != REQUEST_STARTDOWNLOAD) return
        if (permissions.dispatcher.PermissionUtils.verifyPermissions(*grantResults)) {
            pendingStartDownload?.grant()
        } else {
            target.showPermissionDialog()
        }
        pendingStartDownload = null
    }

    private class StartDownloadRequest(target: DownloaderActivity, private val linkPlay: LinkPlay) : GrantableRequest {
        private val weakTarget = WeakReference(target)

        override fun proceed() {
            val target = weakTarget.get() ?: return
            ActivityCompat.requestPermissions(target, PERMISSION_STARTDOWNLOAD, REQUEST_STARTDOWNLOAD)
        }

        override fun cancel() {
            weakTarget.get()?.showPermissionDialog()
        }

        override fun grant() {
            weakTarget.get()?.startDownload(linkPlay)
        }
    }
}
