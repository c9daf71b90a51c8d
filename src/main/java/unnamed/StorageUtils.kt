/*
 * Gives Java callers static access to DownloadPathManager's download folder.
 */
package unnamed

import android.content.Context

object StorageUtils {

    /** The folder downloads are saved in (see DownloadPathManager). */
    @JvmStatic
    fun getDownloadPath(context: Context): String = DownloadPathManager.getDownloadFolder(context)
}
