/*
 * Typed getters and setters over Hawk keys, one pair per flag, with no in-memory copy. Every call
 * reads or writes the store directly, so Hawk must already be initialised before the first call. A
 * getter returns its default while its key is absent: false, "", 0, THEMOVIEDB, the device
 * language, MODE_NIGHT_NO or DownloadProvider.DEFAULT. The pager and new-home flags are the
 * exceptions and default to true. Enums are stored by their constant name, and a setter simply
 * overwrites the previous value.
 */
package unnamed

import androidx.appcompat.app.AppCompatDelegate
import com.orhanobut.hawk.Hawk
import xyz.vc.gogomovies.downloadmanager.wrapper.DownloadProvider
import xyz.vc.gogomovies.model.AnimeSource
import java.util.Locale

/**
 * The app's persisted flags, kept in the same store as the config (Hawk, set up by AppStorage).
 * The VIP flags change only through the billing code.
 */
object FeatureFlags {

    /** VIP: set by the billing code after a purchase or a restore; every ad gate reads it. */
    @JvmStatic
    fun isVip(): Boolean = Hawk.get("flag_vip", false)

    @JvmStatic
    fun setVip(vip: Boolean) {
        Hawk.put("flag_vip", vip)
    }

    /** The product id the VIP came with ("lifetime...", "sub_..."), "" when none. */
    @JvmStatic
    fun getVipPackId(): String = Hawk.get("flag_vip_pack_id", "")

    @JvmStatic
    fun setVipPackId(id: String) {
        Hawk.put("flag_vip_pack_id", id)
    }

    /** The push tag value for the user's VIP state. */
    @JvmStatic
    fun getVipStatus(): String = if (isVip()) "vip" else "free"

    /**
     * There is no setter for this key in this object, so it reads "" until something else writes
     * flag_offer_token.
     */
    @JvmStatic
    fun getOfferToken(): String = Hawk.get("flag_offer_token", "")

    @JvmStatic
    fun isOneTimeOfferShown(): Boolean = Hawk.get("flag_one_time_offer_shown", false)

    @JvmStatic
    fun setOneTimeOfferShown(shown: Boolean) {
        Hawk.put("flag_one_time_offer_shown", shown)
    }

    /** The start-up region check has run (Splash); ads and the full app wait for it. */
    @JvmStatic
    fun isChecked(): Boolean = Hawk.get("flag_checked", false)

    @JvmStatic
    fun setChecked(checked: Boolean) {
        Hawk.put("flag_checked", checked)
    }

    /** The start-up region check passed: tabs, search, categories and extra sources show. */
    @JvmStatic
    fun getResult(): Boolean = Hawk.get("flag_result", false)

    @JvmStatic
    fun setResult(result: Boolean) {
        Hawk.put("flag_result", result)
    }

    @JvmStatic
    fun getCountryCode(): String = Hawk.get("flag_country_code", "")

    @JvmStatic
    fun setCountryCode(countryCode: String) {
        Hawk.put("flag_country_code", countryCode)
    }

    /** Version of the local storage format; Splash clears older storage once. */
    @JvmStatic
    fun getInitVersion(): Int = Hawk.get("flag_init_version", 0)

    @JvmStatic
    fun setInitVersion(version: Int) {
        Hawk.put("flag_init_version", version)
    }

    /** The source the home screen opens with. */
    @JvmStatic
    fun getSource(): AnimeSource = AnimeSource.valueOf(Hawk.get("flag_source", AnimeSource.THEMOVIEDB.name))

    /**
     * The constant's name is what is stored. If a stored name matches no AnimeSource constant,
     * valueOf throws IllegalArgumentException.
     */
    @JvmStatic
    fun setSource(source: AnimeSource) {
        Hawk.put("flag_source", source.name)
    }

    /** Language asked of TMDB: the device language unless one is stored. */
    @JvmStatic
    val language: String
        get() = Hawk.get("flag_language", Locale.getDefault().language)

    /**
     * The sources the search shows. The choice is kept under the config key sources_search, the
     * key the search screen reads through AppConfig.
     */
    @JvmStatic
    var sourcesForSearch: List<AnimeSource>
        get() = AppConfig.instance.sourcesSearch
        set(value) {
            // Names are joined with commas, so [A, B] is stored as "A,B". The getter does not read
            // this string back: it returns whatever AppConfig.instance.sourcesSearch derives.
            Hawk.put("sources_search", value.joinToString(",") { it.name })
        }

    @JvmStatic
    var downloadProvider: DownloadProvider
        get() = DownloadProvider.valueOf(Hawk.get("flag_download_provider", DownloadProvider.DEFAULT.name))
        set(value) {
            Hawk.put("flag_download_provider", value.name)
        }

    /** The night mode (AppCompatDelegate.MODE_NIGHT_*) the activities apply. */
    @JvmStatic
    var nightMode: Int
        get() = Hawk.get("flag_night_mode", AppCompatDelegate.MODE_NIGHT_NO)
        set(value) {
            Hawk.put("flag_night_mode", value)
        }

    /**
     * Nothing here increments the count. A caller reads it, adds to it and writes it back with
     * setLaunchCount.
     */
    @JvmStatic
    fun getLaunchCount(): Int = Hawk.get("flag_launch_count", 0)

    @JvmStatic
    fun setLaunchCount(count: Int) {
        Hawk.put("flag_launch_count", count)
    }

    /** Records that a screen of the app has been started. */
    @JvmStatic
    fun markLaunched() {
        // This only ever writes true, so calling it again changes nothing.
        Hawk.put("flag_launched", true)
    }

    /** The home screen's user (VIP) button shows; the settings' account group follows it. */
    @JvmStatic
    fun isUserVisible(): Boolean = Hawk.get("flag_user_visible", false)

    @JvmStatic
    fun setUserVisible(visible: Boolean) {
        Hawk.put("flag_user_visible", visible)
    }

    /**
     * Both this flag and the one below default to true and have no setter here.
     */
    @JvmStatic
    fun isPagerEnabled(): Boolean = Hawk.get("flag_pager_enabled", true)

    @JvmStatic
    fun isNewHomeEnabled(): Boolean = Hawk.get("flag_new_home_enabled", true)

    /** The e-mail of the Google account linked for Drive sync, "" when none. */
    @JvmStatic
    fun getUserEmail(): String = Hawk.get("flag_user_email", "")

    @JvmStatic
    fun saveLoginEmail(email: String) {
        Hawk.put("flag_user_email", email)
    }

    @JvmStatic
    fun saveDriveId(id: String) {
        Hawk.put("flag_drive_id", id)
    }

    /** When the daily new-title check last ran (ms), 0 before the first. */
    @JvmStatic
    fun getLastCheckTime(): Long = Hawk.get("flag_last_check_time", 0L)

    /**
     * The value is stored in milliseconds, as passed, with no conversion.
     */
    @JvmStatic
    fun setLastCheckTime(time: Long) {
        Hawk.put("flag_last_check_time", time)
    }
}
