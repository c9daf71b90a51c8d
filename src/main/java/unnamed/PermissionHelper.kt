package unnamed

import android.Manifest
import android.os.Build
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils
import xyz.vc.gogomovies.view.home.SettingsFragment
import java.lang.ref.WeakReference

/**
 * SettingsFragment's permission dispatcher (PermissionsDispatcher's form) for writing the shared
 * storage before the download folder is chosen: granted opens showDownloadPathDialog, a rationale
 * goes to onPermissionRequest, a refusal to showWriteDeniedDialog, "never ask again" to
 * showNeverAskAgainDialog. From Android 10 on the permission is not asked.
 */
object PermissionHelper {
    private const val REQUEST_WRITE = 2
    private val PERMISSION_WRITE = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @JvmStatic
    fun requestWriteStorage(target: SettingsFragment) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P || PermissionUtils.hasSelfPermissions(target.requireContext(), *PERMISSION_WRITE)) {
            target.showDownloadPathDialog()
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, *PERMISSION_WRITE)) {
            target.onPermissionRequest(WriteRequest(target))
        } else {
            target.requestPermissions(PERMISSION_WRITE, REQUEST_WRITE)
        }
    }

    @JvmStatic
    fun handleResult(target: SettingsFragment, requestCode: Int, grantResults: IntArray) {
        if (requestCode != REQUEST_WRITE) return
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            target.showDownloadPathDialog()
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, *PERMISSION_WRITE)) {
            target.showNeverAskAgainDialog()
        } else {
            target.showWriteDeniedDialog()
        }
    }

    private class WriteRequest(target: SettingsFragment) : PermissionRequest {
        private val weakTarget = WeakReference(target)

        override fun proceed() {
            weakTarget.get()?.requestPermissions(PERMISSION_WRITE, REQUEST_WRITE)
        }

        override fun cancel() {
            weakTarget.get()?.showWriteDeniedDialog()
        }
    }
}
