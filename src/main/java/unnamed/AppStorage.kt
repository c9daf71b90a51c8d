/*
 * Wraps Hawk's one-time setup. get() returns a new wrapper over the application context each time,
 * so holding it keeps no activity alive.
 */
package unnamed

import android.content.Context
import com.orhanobut.hawk.Hawk

/**
 * The app's key-value store, which AppConfig and FeatureFlags read and write.
 */
class AppStorage private constructor(private val context: Context) {

    /** Opens the store; the Application does this before anything reads it. */
    fun init() {
        Hawk.init(context).build()
    }

    companion object {
        @JvmStatic
        fun get(context: Context): AppStorage = AppStorage(context.applicationContext)
    }
}
