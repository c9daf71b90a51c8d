/*
 * Each getInstance call wraps the default preferences anew, and subtitleLanguage reads the stored
 * key on every access. A choice saved elsewhere therefore shows at once.
 */
package unnamed

import android.content.Context
import androidx.preference.PreferenceManager
import java.util.Locale

/**
 * The user's subtitle choices, kept in the default preferences.
 */
class SubtitlePreferences private constructor(context: Context) {
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    /** The language subtitles are searched in: the device language unless one was chosen. */
    val subtitleLanguage: String
        get() = prefs.getString("subtitle_language", null) ?: Locale.getDefault().language

    companion object {
        @JvmStatic
        fun getInstance(context: Context): SubtitlePreferences = SubtitlePreferences(context)
    }
}
