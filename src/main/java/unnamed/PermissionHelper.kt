/*
 * Works out, each time the download-path chooser needs storage, whether to open it at once,
 * explain first, or ask the system. handleResult finishes the system request once SettingsFragment
 * passes the result on. Request code 2 links the two halves, and results carrying any other code
 * are ignored.
 */
package unnamed

import android.Manifest
import android.os.Build
import permissions.dispatcher.PermissionRequest
import xyz.vc.gogomovies.view.home.SettingsFragment
import java.lang.ref.WeakReference

/**
 * SettingsFragment's permission dispatcher (PermissionsDispatcher's form) for the download-folder
 * chooser: granted opens showDownloadPathDialog, a rationale goes to onPermissionRequest, a refusal
 * to showWriteDeniedDialog, "never ask again" to showNeverAskAgainDialog. Asked only up to
 * Android 9, as for the downloader (see DownloaderActivityPermissionsDispatcher).
 */
object PermissionHelper {
    private const val REQUEST_WRITE_STORAGE = 2
    private const val MAX_SDK_WRITE_STORAGE = 28
    private val PERMISSION_WRITE_STORAGE = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @JvmStatic
    fun requestWriteStorage(target: SettingsFragment) {
        // Above API 28 the permission is never requested and the dialog opens directly.
        if (Build.VERSION.SDK_INT > MAX_SDK_WRITE_STORAGE ||
            permissions.dispatcher.PermissionUtils.hasSelfPermissions(target.requireActivity(), *PERMISSION_WRITE_STORAGE)) {
            target.showDownloadPathDialog()
        } else if (permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, *PERMISSION_WRITE_STORAGE)) {
            target.onPermissionRequest(WriteStorageRequest(target))
        } else {
            target.requestPermissions(PERMISSION_WRITE_STORAGE, REQUEST_WRITE_STORAGE)
        }
    }

    @JvmStatic
    fun handleResult(target: SettingsFragment, requestCode: Int, grantResults: IntArray) {
        if (requestCode != REQUEST_WRITE_STORAGE) return
        // Requires every result to be granted. An empty array, as from a cancelled request, counts
        // as denied.
        if (permissions.dispatcher.PermissionUtils.verifyPermissions(*grantResults)) {
            target.showDownloadPathDialog()
        } else if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, *PERMISSION_WRITE_STORAGE)) {
            target.showNeverAskAgainDialog()
        } else {
            target.showWriteDeniedDialog()
        }
    }

    private class WriteStorageRequest(target: SettingsFragment) : PermissionRequest {
        /**
         * A weak reference, so a pending request does not keep the fragment alive. If the fragment
         * is gone, proceed and cancel do nothing.
         */
        private val weakTarget = WeakReference(target)

        override fun proceed() {
            // Uses the same request code as requestWriteStorage, so the answer comes back through
            // handleResult.
            weakTarget.get()?.requestPermissions(PERMISSION_WRITE_STORAGE, REQUEST_WRITE_STORAGE)
        }

        override fun cancel() {
            weakTarget.get()?.showWriteDeniedDialog()
        }
    }
}
