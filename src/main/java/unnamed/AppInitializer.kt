/*
 * start() only forces the TMDB client to be built. Each getInstance call makes a new initializer
 * over the application context.
 */
package unnamed

import android.content.Context

/**
 * What the app prepares once the config has loaded: the TMDB client, whose static field the list
 * screens and the TMDB loader read.
 */
class AppInitializer private constructor(private val context: Context) {

    fun start() {
        TmdbApiClient.INSTANCE.getApi()
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): AppInitializer = AppInitializer(context.applicationContext)
    }
}
