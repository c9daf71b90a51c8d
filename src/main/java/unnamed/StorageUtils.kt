package unnamed

import android.content.Context
import android.os.Environment
import java.io.File

object StorageUtils {

    /** The folder downloads are saved in: GoTV under the public Download folder. */
    @JvmStatic
    fun getDownloadPath(context: Context): String =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "GoTV").absolutePath
}
