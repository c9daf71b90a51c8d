/*
 * Keeps each data set as one JSON string in a private preferences file. Every read parses the
 * whole string with Gson, and every change rewrites it with apply. Nothing is cached between
 * calls, so the last write wins. Favourites and subscriptions share writeAnime, while history,
 * positions and keywords follow the same read, filter, prepend and write pattern with their own
 * element types. The raw getters and restore move the stored strings exactly as they are.
 */
package unnamed

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The user's own data: favourites, subscriptions (the notification list), play history, the
 * played position of each episode and the search keywords. Each set is kept as JSON under the
 * name Drive sync and the local backup use for it.
 */
class UserDataStore private constructor(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences("user_data", Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * History stores the whole Anime with the episode id, so getLastEpisodeId needs no other
     * lookup.
     */
    private data class HistoryEntry(val anime: Anime, val episodeId: String)

    fun isInWatchlist(animeId: String): Boolean = readAnimes(FAVOURITE).any { it.id == animeId }

    fun setInWatchlist(anime: Anime, add: Boolean) = writeAnime(FAVOURITE, anime, add)

    fun isSubscribed(animeId: String): Boolean = readAnimes(SUBSCRIBE).any { it.id == animeId }

    fun setSubscribed(anime: Anime, subscribed: Boolean) = writeAnime(SUBSCRIBE, anime, subscribed)

    /** The titles the user asked to be notified about, latest first. */
    fun getNotificationList(): List<Anime> = readAnimes(SUBSCRIBE)

    /** add puts the title first in the history with the episode last played; false removes it. */
    fun savePlayHistory(anime: Anime, episodeId: String, add: Boolean) {
        // Removing the title first keeps it listed at most once; for example, replaying A with
        // history [B, A] gives [A, B] with A's new episode.
        val history = readHistory().filter { it.anime.id != anime.id }.toMutableList()
        if (add) {
            // The time is also written onto the caller's Anime object, not only into the saved
            // copy.
            anime.lastChanged = System.currentTimeMillis()
            history.add(0, HistoryEntry(anime, episodeId))
        }
        prefs.edit().putString(HISTORY, gson.toJson(history)).apply()
    }

    fun hasPlayHistory(animeId: String): Boolean = readHistory().any { it.anime.id == animeId }

    /** The id (link) of the episode last played of the title, or null. */
    fun getLastEpisodeId(animeId: String): String? = readHistory().firstOrNull { it.anime.id == animeId }?.episodeId

    fun saveEpisodeProgress(anime: Anime, episode: Episode, position: Long, duration: Long) {
        val positions = readPositions()
        // Keyed by the episode link alone; a new position replaces the old one.
        positions[episode.link] = position
        prefs.edit().putString(EPISODE_PLAYED, gson.toJson(positions)).apply()
    }

    /** Where the episode was left (ms), 0 when it was never played. */
    fun getResumePosition(episode: Episode): Long = readPositions()[episode.link] ?: 0L

    /** Puts the keyword first; a keyword already saved moves up. */
    fun addSearchKeyword(keyword: String) {
        // For example, keywords [a, b] plus b gives [b, a]; the list has no length cap.
        val keywords = getSearchKeywords().filter { it != keyword }.toMutableList()
        keywords.add(0, keyword)
        prefs.edit().putString(KEYWORDS, gson.toJson(keywords)).apply()
    }

    fun getSearchKeywords(): List<String> = gson.fromJson(getKeywords(), object : TypeToken<List<String>>() {}.type)

    fun removeSearchKeyword(keyword: String) {
        prefs.edit().putString(KEYWORDS, gson.toJson(getSearchKeywords().filter { it != keyword })).apply()
    }

    fun getFavourites(): String = prefs.getString(FAVOURITE, "[]")!!

    fun getRecentPlay(): String = prefs.getString(HISTORY, "[]")!!

    fun getSubscribe(): String = prefs.getString(SUBSCRIBE, "[]")!!

    fun getRecentEpisodePlay(): String = prefs.getString(EPISODE_PLAYED, "{}")!!

    fun getKeywords(): String = prefs.getString(KEYWORDS, "[]")!!

    /** Drive sync's pull: the JSON of a data set, by its name, replaces the one kept. */
    fun restore(name: String, json: String) {
        // Names outside the five keys are ignored. The JSON is stored without being parsed, so a
        // malformed string fails only at the next read.
        if (name in listOf(FAVOURITE, HISTORY, SUBSCRIBE, EPISODE_PLAYED, KEYWORDS)) {
            prefs.edit().putString(name, json).apply()
        }
    }

    /**
     * A key that was never written reads as an empty list through the "[]" default.
     */
    private fun readAnimes(key: String): List<Anime> =
        gson.fromJson(prefs.getString(key, "[]"), object : TypeToken<List<Anime>>() {}.type)

    private fun writeAnime(key: String, anime: Anime, add: Boolean) {
        val list = readAnimes(key).filter { it.id != anime.id }.toMutableList()
        if (add) {
            list.add(0, anime)
        }
        prefs.edit().putString(key, gson.toJson(list)).apply()
    }

    private fun readHistory(): List<HistoryEntry> =
        gson.fromJson(getRecentPlay(), object : TypeToken<List<HistoryEntry>>() {}.type)

    /**
     * Returns a mutable map so saveEpisodeProgress can add to it before writing it back.
     */
    private fun readPositions(): MutableMap<String, Long> =
        gson.fromJson(getRecentEpisodePlay(), object : TypeToken<MutableMap<String, Long>>() {}.type)

    companion object {
        private const val FAVOURITE = "favourite"
        private const val HISTORY = "history"
        private const val SUBSCRIBE = "subscribe"
        private const val EPISODE_PLAYED = "episode_played"
        private const val KEYWORDS = "keywords"

        // Each call builds a new store over the same preferences file.
        @JvmStatic
        fun getInstance(context: Context): UserDataStore = UserDataStore(context)
    }
}
