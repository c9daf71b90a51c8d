/*
 * Scrapes a movie site's HTML with Jsoup to find titles, list their episodes and pull playable
 * mirror links. searchSync turns each div.movie-list block into an Anime whose id is the page
 * link. resolveDetails fetches that page by id, sets the year and single flag, and stores the
 * episodes. loadEpisodes only returns that stored list, so resolveDetails must run first.
 * emitLinksForEpisode fetches an episode page and pushes each mirror to the emitter, and every
 * failure is logged and swallowed.
 */
package xyz.vc.gogomovies.api.site_5movies

import java.util.Locale
import unnamed.Anime
import unnamed.AnimeLoader
import io.reactivex.ObservableEmitter
import unnamed.Episode
import org.jsoup.Jsoup
import unnamed.Logger
import unnamed.Site5MoviesApi
import unnamed.firstMatch
import unnamed.findGroup
import xyz.vc.gogomovies.model.AnimeSource
import xyz.vc.gogomovies.model.LinkPlay

class Site_5MoviesLoader : AnimeLoader() {

    override fun resolveDetails(anime: Anime): Anime {
        try {
            // Any failure in this block is caught below, such as a null body or a non-numeric
            // season id. Year and the single flag may already be set by then, but episodes keep
            // their old value because they are assigned last.
            val doc = Jsoup.parse(Site5MoviesApi.api.fetch(anime.id).execute().body!!.string())
            Logger.log("5MOVIE", doc.select("div.content-table").text())
            anime.year = doc.select("div.content-table").text().firstMatch("\\d{4}")
            anime.isSingleAnime = doc.select("ul.show_season").isEmpty()
            val episodes = mutableListOf<Episode>()
            if (anime.isSingle) {
                // A single title gets one episode whose link is the title's own page id and whose
                // name is empty.
                episodes.add(Episode(anime.id, ""))
            } else {
                val seasonItems = doc.select("ul.show_season")
                for (li in seasonItems) {
                    val season = li.attr("data-id")
                    for (a in li.select("a").iterator()) {
                        var url = a.attr("href")
                        // Matches text like "Episode 3" or "Episode3" and yields 3; entries with
                        // an empty result are skipped below.
                        val episodeNumberStr = a.text().findGroup("Episode\\s?(\\d+)", 1)
                        if (url.startsWith("//")) {
                            url = "https:$url"
                        }
                        if (episodeNumberStr.isNotEmpty()) {
                            episodes.add(Episode(url, episodeNumberStr, season = season.toInt(), episodeNumber = episodeNumberStr.toInt()))
                        }
                    }
                }
            }
            anime.episodes = episodes

        } catch (e: Exception) {
            Logger.logException(e)
        }

        return anime
    }

    override fun searchSync(keyword: String, page: Int, imdbId: String): List<Anime> {
        val results = mutableListOf<Anime>()
        try {
            // Spaces become +, so "iron man" is sent as iron+man. If one block fails part-way, the
            // results added before it are still returned.
            val doc = Jsoup.parse(Site5MoviesApi.api.search(keyword.replace(" ", "+")).execute().body!!.string())
            val elements = doc.select("div.movie-list")
            elements.forEach {
                val link = it.selectFirst("a").attr("href")
                val title = it.selectFirst("h1").text()
                // Drops a parenthesized part, so "Heat (1995)" becomes "Heat".
                val name = title.replace("\\(.+\\)".toRegex(), "").trim()
                val newLink: String =
                    if (link.startsWith("//")) "https:$link" else link
                results.add(Anime(newLink, name, "", true, "", "", source))
            }
        } catch (e: Exception) {
            Logger.logException(e)
        }
        return results
    }

    override fun loadEpisodes(anime: Anime, index: Int): List<Episode> {
        return anime.episodes
    }

    override fun emitLinksForEpisode(episode: Episode, anime: Anime, emitter: ObservableEmitter<List<LinkPlay>>) {
        try {
            val doc = Jsoup.parse(Site5MoviesApi.api.getEpisodePage(episode.link, anime.id).execute().body!!.string())
            val items = doc.select("div.links").select("ul")

            for (item in items) {
                // Download hrefs are relative, so the site base URL is prefixed.
                val link = Site5MoviesApi.baseUrl + item.selectFirst("li.download").selectFirst("a").attr("href")
                val label = item.selectFirst("li.link-name").text()
                // Keeps the text before the first dot and capitalizes its first letter, so a label
                // "openload.co" gives "Openload" and the label [code][Openload].
                val short = label.firstMatch("[^\\.]+").replace("^.".toRegex()) {
                    it.value.uppercase(Locale.getDefault())
                }

                // Each mirror is sent as its own one-item list and is requested by POST with the
                // fixed form body. This method only calls onNext and never completes the emitter.
                emitter.onNext(
                    listOf(
                        LinkPlay(
                            link, "[${source.animeSourceCode}][${short}]",
                            isEmbed = true, provider = label,
                            method = "post", requestBody = "chtc=Click+Here+to+Continue"
                        )
                    )
                )
            }
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    override fun getSource(): AnimeSource
        = AnimeSource.SITE_5MOVIES
}
