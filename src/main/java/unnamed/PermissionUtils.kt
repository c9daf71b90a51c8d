/*
 * Does the same request-and-result routing as PermissionHelper, but for DownloadManagerFragment.
 * It uses request code 1, and handleResult ignores every other code.
 */
package unnamed

import android.Manifest
import android.os.Build
import permissions.dispatcher.PermissionRequest
import xyz.vc.gogomovies.view.home.DownloadManagerFragment
import java.lang.ref.WeakReference

/**
 * DownloadManagerFragment's permission dispatcher (PermissionsDispatcher's form) for writing the
 * shared storage: granted goes to onWritePermissionGranted, a rationale to
 * showRationaleForWritePermission, a refusal to onDeniedWritePermission, "never ask again" to
 * openAppSettings. Asked only up to Android 9, as for the downloader (see DownloaderActivityPermissionsDispatcher).
 */
object PermissionUtils {
    private const val REQUEST_WRITE = 1
    private const val MAX_SDK_WRITE = 28
    private val PERMISSION_WRITE = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @JvmStatic
    fun requestWritePermission(target: DownloadManagerFragment) {
        val activity = target.requireActivity()
        // The library class is written out in full because this object has the same simple name.
        if (Build.VERSION.SDK_INT > MAX_SDK_WRITE || permissions.dispatcher.PermissionUtils.hasSelfPermissions(activity, *PERMISSION_WRITE)) {
            target.onWritePermissionGranted()
        } else if (permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, *PERMISSION_WRITE)) {
            target.showRationaleForWritePermission(WriteRequest(target))
        } else {
            target.requestPermissions(PERMISSION_WRITE, REQUEST_WRITE)
        }
    }

    @JvmStatic
    fun handleResult(target: DownloadManagerFragment, requestCode: Int, grantResults: IntArray) {
        if (requestCode != REQUEST_WRITE) return
        // Every result must be granted; an empty array counts as denied.
        if (permissions.dispatcher.PermissionUtils.verifyPermissions(*grantResults)) {
            target.onWritePermissionGranted()
        } else if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, *PERMISSION_WRITE)) {
            target.openAppSettings()
        } else {
            target.onDeniedWritePermission()
        }
    }

    private class WriteRequest(target: DownloadManagerFragment) : PermissionRequest {
        /**
         * A weak reference, so a pending request does not keep the fragment alive. Once the
         * fragment is gone, both actions do nothing.
         */
        private val weakTarget = WeakReference(target)

        override fun proceed() {
            // Uses the same request code, so the answer is routed back through handleResult.
            weakTarget.get()?.requestPermissions(PERMISSION_WRITE, REQUEST_WRITE)
        }

        override fun cancel() {
            weakTarget.get()?.onDeniedWritePermission()
        }
    }
}
