package unnamed

import android.content.Context
import android.os.Environment
import com.orhanobut.hawk.Hawk
import java.io.File

/**
 * The folder downloads are saved in: the one chosen in the settings, else GoTV under the public
 * Download folder. Kept in the app's store (Hawk, set up by AppStorage).
 */
object DownloadPathManager {
    private const val KEY = "download_folder"

    @JvmStatic
    fun getDownloadFolder(context: Context): String = Hawk.get(KEY,
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "GoTV").absolutePath)

    @JvmStatic
    fun setDownloadFolder(context: Context?, folder: String) {
        Hawk.put(KEY, folder)
    }
}

/** The download folder as the downloads list opens its files. */
object DownloadPaths {
    @JvmStatic
    fun getDir(context: Context): String = DownloadPathManager.getDownloadFolder(context)
}
