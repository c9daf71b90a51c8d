/*
 * Reads TMDB JSON to list genres, search titles, fill in details, recommendations and YouTube
 * videos, and asks a separate link service for stream links per episode. Every TMDB call uses the
 * lazily read API key and the configured language. The Observable wrappers call the companion
 * parsers, which emit one list and then always complete, so a failed request gives a completed
 * stream with no items. resolveDetails must run before loadEpisodes, which only returns the stored
 * list, and before link lookup, which needs the title, year, season and episode number. Errors are
 * logged rather than thrown.
 */
package xyz.vc.gogomovies.api.tmdb

import java.net.URLEncoder
import java.text.ParseException
import java.text.SimpleDateFormat
import org.json.JSONException
import org.json.JSONObject
import unnamed.Anime
import unnamed.AnimeItem
import unnamed.AnimeLoader
import unnamed.AppConfig
import io.reactivex.ObservableEmitter
import unnamed.Episode
import unnamed.FeatureFlags
import unnamed.ImdbApi
import unnamed.LinkApiClient
import unnamed.Logger
import unnamed.ModelFactory
import io.reactivex.Observable
import unnamed.TmdbApiClient
import unnamed.VideoItem
import unnamed.firstMatch
import unnamed.formBody
import unnamed.hostLabel
import xyz.vc.gogomovies.model.AnimeSource
import xyz.vc.gogomovies.model.CategorySection
import xyz.vc.gogomovies.model.LinkPlay

class TmdbLoader : AnimeLoader() {
    /**
     * Read from the app config on first use and then cached for this loader.
     */
    val apiKey: String by lazy {
        AppConfig.instance.tmdbApiKey
    }

    override fun getCategories(): Observable<List<CategorySection>> {
        return Observable.create { emitter -> parseGenres(this, emitter) }
    }

    override fun resolveDetails(anime: Anime): Anime {
        try {
            // A missing required field, such as overview, genres or the vote fields, aborts the
            // rest of the method. Later fields, including episodes, are then left as they were.
            val response =
                TmdbApiClient.api.getDetails(anime.type, anime.id, apiKey, FeatureFlags.language)
                    .execute().body()!!
            anime.description = response.getString("overview")
            val categories = response.getJSONArray("genres")
            val categoryList = mutableListOf<AnimeItem>()
            for (i in 0 until categories.length()) {
                val jsonObject = categories.getJSONObject(i)
                val id = jsonObject.getInt("id").toString()
                val genre = jsonObject.getString("name")
                categoryList.add(
                    AnimeItem(
                        id, genre, ModelFactory.createCategory(), AnimeSource.THEMOVIEDB
                    )
                )
            }
            anime.categories = categoryList
            if (anime.isSingle) {
                // runtime and vote fields are read only for single titles. A missing or
                // null runtime reads as 0 min.
                anime.duration = response.optInt("runtime").toString() + " min"
                anime.rateCount = response.getInt("vote_count").toString()
                anime.rate = response.getDouble("vote_average").toString()
            }
            // Without imdb_id the earlier imdbId stays, and the single-title episode link below is
            // built from it.
            if (response.has("imdb_id")) {
                anime.imdbId = response.getString("imdb_id")
            }

            val episodes = if (anime.isSingle) {
                // A single title gets one episode whose link is the IMDb base URL followed by
                // /imdb/ and the imdbId.
                listOf(Episode(ImdbApi.instance.baseUrl + "/imdb/" + anime.imdbId, ""))
            } else {
                // Series links take the form id_season_episode, so id 1399, season 2, episode 5
                // gives 1399_2_5.
                buildEpisodes(anime, response).map {
                    it.link = anime.id + "_" + it.season + "_" + it.episodeNumber
                    it
                }
            }
            anime.episodes = episodes

        } catch (e: Exception) {
            Logger.logException(e)
        }
        return anime
    }

    override fun searchSync(keyword: String, page: Int, imdbId: String): List<Anime> {
        return try {
            // Only the first result page is requested, and parseResults filters it. Any failure
            // returns an empty list.
            val response = TmdbApiClient.api.searchMulti(apiKey, FeatureFlags.language, keyword, 1)
                .execute().body()!!
            parseResults(response)
        } catch (e: Exception) {
            Logger.logException(e)
            emptyList()
        }
    }

    override fun loadEpisodes(anime: Anime, index: Int): List<Episode> {
        return anime.episodes
    }

    override fun fetchAnimeList(anime: Anime): Observable<List<Anime>> {
        return Observable.create { emitter -> parseRecommendations(anime, this, emitter) }
    }

    override fun fetchSeasonList(anime: Anime): Observable<List<VideoItem>> {
        return Observable.create { emitter -> parseVideos(anime, this, emitter) }
    }

    override fun emitLinksForEpisode(episode: Episode, anime: Anime, emitter: ObservableEmitter<List<LinkPlay>>) {
        try {

            // The title is lowercased and URL-encoded, so "The Office" is sent as the+office.
            // Season, episode number and year come from what resolveDetails stored.
            val response = LinkApiClient.api
                .links("name=${URLEncoder.encode(anime.title.lowercase(), "UTF-8")}&ss=${episode.season}&ep=${episode.episodeNumber}&newkey1=-1&hash=YOUR_LINK_API_HASH&year=${anime.year}&hihi=YOUR_LINK_API_SECRET".formBody())
                .execute().body()!!

            val array = response.getJSONArray("links")
            // Each returned link is emitted as its own one-item list. Its label joins the source
            // code with the link's host label.
            for (i in 0 until array.length()) {
                val link = array.getJSONObject(i).getString("link")
                val label = "[${source.animeSourceCode}][${link.hostLabel()}]"
                emitter.onNext(
                    listOf(
                        LinkPlay(
                            link,
                            label,
                            isEmbed = true
                        )
                    )
                )
            }
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    override fun getSource(): AnimeSource = AnimeSource.THEMOVIEDB

    companion object {
        /**
         * Wraps each genre's id and name in a category section and emits them all as one list.
         * onComplete runs even after a failure, which leaves the stream empty.
         */
        fun parseGenres(loader: TmdbLoader, emitter: ObservableEmitter<List<CategorySection>>) {
            try {
                val response =
                    TmdbApiClient.api.getGenres(loader.apiKey, FeatureFlags.language)
                        .execute().body()!!
                val categories = response.getJSONArray("genres")
                val categoryList = mutableListOf<CategorySection>()
                for (i in 0 until categories.length()) {
                    val `object` = categories.getJSONObject(i)
                    val id = `object`.getInt("id").toString()
                    val genre = `object`.getString("name")
                    categoryList.add(
                        CategorySection(
                            AnimeItem(
                                id, genre,
                                ModelFactory.createCategory(), AnimeSource.THEMOVIEDB
                            )
                        )
                    )
                }
                emitter.onNext(categoryList)
            } catch (e: Exception) {
                Logger.logException(e)
            }
            emitter.onComplete()
        }

        fun parseRecommendations(
            anime: Anime,
            loader: TmdbLoader,
            emitter: ObservableEmitter<List<Anime>>
        ) {
            try {
                val response =
                    TmdbApiClient.api.getRecommendations(anime.type, anime.id, loader.apiKey, FeatureFlags.language, 1)
                        .execute().body()!!
                // Every recommendation takes the requesting title's single flag, so results are
                // marked as the same kind as the source.
                val animeList = parseResults(response).map {
                    it.isSingleAnime = anime.isSingle
                    it
                }
                emitter.onNext(animeList)
            } catch (e: Exception) {
                Logger.logException(e)
            }
            emitter.onComplete()
        }

        fun parseVideos(
            anime: Anime,
            loader: TmdbLoader,
            emitter: ObservableEmitter<List<VideoItem>>
        ) {
            try {
                val response = TmdbApiClient.api.getVideos(anime.type, anime.id, loader.apiKey, FeatureFlags.language)
                    .execute().body()!!
                val videos = response.getJSONArray("results")
                val videoList = mutableListOf<VideoItem>()
                for (i in 0 until videos.length()) {
                    val obj = videos.getJSONObject(i)
                    // Only entries whose site is YouTube are kept, as key and name pairs.
                    if (obj.getString("site") == "YouTube") {
                        videoList.add(
                            VideoItem(
                                obj.getString("key"), obj.getString("name")
                            )
                        )
                    }
                }
                emitter.onNext(videoList)
            } catch (e: Exception) {
                Logger.logException(e)
            }
            emitter.onComplete()
        }

        fun isAllowedLanguage(language: String): Boolean {
            // Rejects exactly the codes de, ja and sv; every other original language passes.
            return !(language == "de" || language == "ja" || language == "sv")
        }

        fun accept(item: JSONObject): Boolean {
            return true
        }


        fun parseResults(jsonObject: JSONObject): MutableList<Anime> {
            val animeList = mutableListOf<Anime>()
            try {
                // Reads the results array when present and items otherwise, so both response
                // shapes share this parser.
                val resultsKey = if (!jsonObject.has("results")) "items" else "results"
                val array = jsonObject.getJSONArray(resultsKey)
                for (j in 0 until array.length()) {
                    val `object` = array.getJSONObject(j)
                    // Entries with neither original_name nor original_title are skipped before any
                    // other field is read.
                    if (!`object`.has("original_name") && !`object`.has("original_title")) {
                        continue
                    }
                    val id = `object`.getInt("id")
                    // A first_air_date marks a series; anything else counts as a movie, and that
                    // becomes the single flag below.
                    val category = if (`object`.has("first_air_date")) "tv" else "movie"
                    val name = if (`object`.has("name")) `object`.getString("name") else `object`.getString("title")
                    var original =
                        if (`object`.has("original_name")) `object`.getString("original_name") else `object`.getString(
                            "original_title"
                        )
                    val date =
                        if (`object`.has("first_air_date")) `object`.getString("first_air_date") else if (`object`.has(
                                "release_date"
                            )
                        ) `object`.getString("release_date") else ""
                    val year = date.firstMatch("\\d{4}")
                    val imageUrl = "https://image.tmdb.org/t/p/w300_and_h450_bestv2" + `object`.getString("poster_path")
                    val voteAverage = `object`.getDouble("vote_average").toString()
                    val originalLanguage = `object`.getString("original_language")
                    `object`.getString("overview")
                    // Non-English originals use the localized name instead, and a parenthesized
                    // part is then removed.
                    original = if (originalLanguage != "en") name else original
                    original = original.replace("\\(.+\\)".toRegex(), "").trim()
                    // An entry is kept only if it has a date that isReleased accepts, an allowed
                    // language, a rating not starting with 0 and a poster URL not ending in null.
                    // A 0.0 rating is therefore out and 6.8 is in. A missing field or a bad date
                    // throws, which ends the loop and returns the entries gathered so far.
                    if (date.isNotEmpty() && isReleased(date) && accept(`object`)) {
                        if (isAllowedLanguage(originalLanguage) && !voteAverage.startsWith("0") && !imageUrl.endsWith("null")) {
                            animeList.add(
                                Anime(
                                    id.toString(), original, imageUrl, category == "movie", voteAverage,
                                    year, AnimeSource.THEMOVIEDB
                                )
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.logException(e)
            }
            return animeList
        }

        @Throws(ParseException::class)
        fun isReleased(date: String): Boolean {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            val d = dateFormat.parse(date)
            // 4320000 * 60 is 259,200,000 ms, which is 72 hours. A date counts as released only if
            // it lies more than 72 hours in the past, so yesterday fails. Parsing uses the default
            // time zone, and a malformed date throws ParseException.
            return d.time < System.currentTimeMillis() - 4320000 * 60
        }
    }

    fun buildEpisodes(anime: Anime, response: JSONObject): List<Episode> {
        // Episodes at or after the next scheduled episode are left out. With nothing scheduled,
        // every counted episode is listed.
        val nextEpisode = getNextEpisode(response)
        val episodes = mutableListOf<Episode>()
        try {
            // A JSON error, such as a missing episode_count, stops the loop but keeps the episodes
            // built so far.
            val seasons = response.getJSONArray("seasons")
            for (j in 0 until seasons.length()) {
                val season = seasons.getJSONObject(j)
                val seasonNumber = season.getInt("season_number")
                // Season 0 and any negative season numbers are skipped.
                if (seasonNumber <= 0) continue
                val episodeCount = season.getInt("episode_count")
                val airDate = season.getString("air_date")
                val year = airDate.firstMatch("\\d{4}")
                for (k in 0 until episodeCount) {
                    val ep = k + 1
                    // Suppose the next episode is season 2, episode 5. Then season 1 is fully
                    // listed, season 2 keeps k from 0 to 3 (episodes 1 to 4), and season 3 onward
                    // is dropped.
                    if (nextEpisode == null ||
                        seasonNumber < nextEpisode.season ||
                        seasonNumber == nextEpisode.season && k < nextEpisode.episodeNumber - 1
                    ) {
                        episodes.add(
                            Episode(
                                anime.id + "_" + seasonNumber + "_" + ep,
                                ep.toString(),
                                year = year,
                                season = seasonNumber,
                                episodeNumber = ep,
                            )
                        )
                    }
                }
            }
        } catch (e: JSONException) {
            Logger.logException(e)
        }
        return episodes
    }

    fun getNextEpisode(response: JSONObject): Episode? {
        return try {
            // A missing or non-object next_episode_to_air throws JSONException, which is logged
            // and turned into null.
            val episode = response.getJSONObject("next_episode_to_air")
            Episode(
                "",
                "",
                episodeNumber = episode.getInt("episode_number"),
                season = episode.getInt("season_number")
            )
        } catch (e: JSONException) {
            Logger.logException(e)
            null
        }
    }
}
