/*
 * Scrapes a movie site for search results, details and playable links. searchSync turns result
 * entries into Anime objects. resolveDetails reads the year from the details page and builds one
 * Episode per link row, each carrying a JavaScript snippet cut from that page. loadEpisodes only
 * returns that stored list, so resolveDetails must run first. emitLinksForEpisode runs the snippet
 * in Duktape, puts its result into the episode link, and either emits that link or, for vidsrc
 * links, follows iframe pages through loadVidsrcLinks and resolveEmbedLinks. Every method reports
 * exceptions and keeps whatever it built before the failure.
 */
package unnamed
import io.reactivex.ObservableEmitter

import com.squareup.duktape.Duktape
import org.jsoup.Jsoup
import xyz.vc.gogomovies.model.AnimeSource
import xyz.vc.gogomovies.model.LinkPlay

class LosMoviesSource : AnimeLoader() {
    override fun searchSync(keyword: String, seasonNumber: Int, imdbId: String): List<Anime> {
        val list = ArrayList<Anime>()

        // Any failure, such as a missing element hit by a not-null assertion, ends the whole loop;
        // entries already added are still returned.
        try {
            val query = Losmovies.instance.pageService.search(keyword)
            val html = query.execute().body()!!.string()
            val doc = Jsoup.parse(html)
            doc.select("div.showEntityMovie").forEach {
                val href = Losmovies.instance.baseUrl + it.selectFirst("div.showRowImage")!!.selectFirst("a")!!.attr("href")
                // The fourth argument is true when the entry has no div.movieTV element;
                // resolveDetails later reads this flag through isSingle.
                list.add(
                    Anime(
                        href,
                        it.selectFirst("h4.showRowName")!!.text(),
                        "",
                        it.selectFirst("div.movieTV") == null,
                        "",
                        "", getSource()
                    )
                )
            }
        } catch (e: Exception) {
            ErrorLogger.report(e)
        }
        return list
    }

    override fun resolveDetails(anime: Anime): Anime {
        try {
            val html = Losmovies.instance.pageService.details(anime.id).execute().body()!!.string()
            val doc = Jsoup.parse(html)
            val strDate = doc.selectFirst("div.showEntityFullMovie")!!.selectFirst("div.showRowRelease")!!.text()
            // The first four-digit run in the release text becomes the year.
            val matchDate = strDate.firstMatch("\\d{4}")
            anime.year = matchDate
            val episodes = ArrayList<Episode>()
            if (anime.isSingle) {
                doc.select("tr.linkTr").forEach { tr ->
                    val span = tr.selectFirst("span.serverLink")
                    if (span != null) {
                        val ag = span.attr("data-ag")
                        val server = span.attr("data-server")
                        val code = tr.selectFirst("td.linkHiddenCode")!!.text()
                        val quality = tr.selectFirst("td.linkHiddenFormat")!!.text()
                        val idServer: String
                        // Unless data-ag contains "false", the id is built as server_season_serie
                        // from the hidden cell, so server "3", season "1", serie "2" gives
                        // "3_1_2". Otherwise it is the span id with "serverLink" removed, so
                        // "serverLink45" gives "45".
                        if (!ag.contains("false")) {
                            val hidden = tr.selectFirst("td.linkHiddenUrl")
                            val season = hidden!!.attr("data-season")
                            val serie = hidden.attr("data-serie")
                            idServer = "${server}_${season}_$serie"
                        } else {
                            idServer = span.attr("id").replace("serverLink", "", false)
                        }
                        // The pattern takes the page's function dec_<id> up to its first closing
                        // brace. Appending the call dec_<id>("<code>") makes the last expression,
                        // and so the script's value, that call's result. When nothing matches, no
                        // call is appended.
                        var script = html.firstMatch("function\\sdec_$idServer[^\\}]+\\}")
                        if (script.isNotEmpty()) {
                            script += "dec_$idServer(\"$code\")"
                        }
                        episodes.add(
                            Episode(
                                quality,
                                "",
                                script = script
                            )
                        )
                    }

                }
            } else {
                // Within each div.season, h3 headings are paired with table.tableLinks by
                // position. A heading with no table at the same index yields no rows.
                val seasons = doc.select("div.season")
                seasons.forEach { seasonEl ->
                    val seasonTitleElements = seasonEl.select("h3")
                    val seasonTables = seasonEl.select("table.tableLinks")
                    seasonTitleElements.forEachIndexed { index, h3 ->
                        val season = h3.text().lowercase().findGroup("season\\s?(\\d+)", 1)
                        val serie = h3.text().lowercase().findGroup("serie\\s?(\\d+)", 1)
                        if (season.isNotEmpty() && serie.isNotEmpty()) {
                            val episodeTrs = seasonTables.getOrNull(index)?.select("tr.linkTr").orEmpty()
                            episodeTrs.forEach { tr ->
                                val span = tr.selectFirst("span.serverLink")
                                if (span != null) {
                                    val ag = span.attr("data-ag")
                                    // Unlike the single-movie branch, rows with an empty data-ag
                                    // are skipped here.
                                    if (ag.isNotEmpty()) {
                                        val server = span.attr("data-server")
                                        val code = tr.selectFirst("td.linkHiddenCode")!!.text()
                                        val quality = tr.selectFirst("td.linkHiddenFormat")!!.text()
                                        val idServer: String
                                        if (!ag.contains("false")) {
                                            val hidden = tr.selectFirst("td.linkHiddenUrl")
                                            val seasonHidden = hidden!!.attr("data-season")
                                            val serieHidden = hidden.attr("data-serie")
                                            idServer = "${server}_${seasonHidden}_$serieHidden"
                                        } else {
                                            idServer = span.attr("id").replace("serverLink", "", false)
                                        }
                                        var script = html.firstMatch("function\\sdec_$idServer[^\\}]+\\}")
                                        if (script.isNotEmpty()) {
                                            script += "dec_$idServer(\"$code\")"
                                        }
                                        episodes.add(
                                            Episode(
                                                quality,
                                                serie,
                                                script = script,
                                                season = season.toInt(),
                                                episodeNumber = serie.toInt()
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                    ErrorLogger.debug("LOSMOVIES", "${seasonTitleElements.size.toString()} ${seasonTables.size.toString()}")
                }
            }
            // The list is assigned only when the whole parse succeeds. After an exception, the
            // year may already have changed while the episodes have not.
            anime.episodes = episodes
        } catch (e: Exception) {
            ErrorLogger.report(e)
        }
        return anime
    }

    /**
     * seasonNumber is ignored; all episodes built by resolveDetails are returned.
     */
    override fun loadEpisodes(anime: Anime, seasonNumber: Int): List<Episode> {
        return anime.episodes
    }

    override fun emitLinksForEpisode(episode: Episode, anime: Anime, emitter: ObservableEmitter<List<LinkPlay>>) {
        try {
            ErrorLogger.debug("LOSMOVIES", episode.urlTemplate)
            // A null script throws here; the exception is reported and nothing is emitted.
            val script = episode.script!!
            ErrorLogger.debug("LOSMOVIES", script)
            val ctx = Duktape.create()
            // use closes the Duktape context after evaluation. A result that is not a String
            // throws ClassCastException, which the catch below reports.
            val evalScript = ctx.use { it.evaluate(script) as String }
            // Each "%s" in the episode link is replaced by the evaluated string.
            val link = episode.link.replace("%s", evalScript, false)
            if (link.contains("vidsrc")) {
                loadVidsrcLinks(link, emitter)
            } else {
                emitter.onNext(
                    listOf(
                        LinkPlay(
                            linkOriginal = link,
                            label = "[${getSource().animeSourceCode}][${link.hostLabel()}]",
                            referer = anime.id,
                            isEmbed = true,
                        )
                    )
                )
            }
        } catch (e: Exception) {
            ErrorLogger.report(e)
        }
    }

    fun loadVidsrcLinks(link: String, emitter: ObservableEmitter<List<LinkPlay>>) {
        try {
            val response = Losmovies.instance.pageService.fetch(link, link).execute()
            // The URL of the final request, after any redirects, becomes the parent URL passed to
            // each embed fetch.
            val url = response.raw().request.url.toUrl().toString()
            val html = response.body()!!.string()
            val doc = Jsoup.parse(html)
            val iframe = doc.selectFirst("iframe")!!.attr("src")
            val fixedDomainExtraLink = iframe.replace("^\\/\\/".toRegex(), "https://")
            val divsSource = doc.select("div.source")
            divsSource.forEach { el ->
                val id = el.attr("data-hash")
                val extraLink = fixedDomainExtraLink.replace("\\/([^\\/]+)$".toRegex(), "/$id")
                resolveEmbedLinks(extraLink, url, emitter)
            }
        } catch (e: Exception) {
            ErrorLogger.report(e)
        }
    }

    fun resolveEmbedLinks(link: String, parentUrl: String, emitter: ObservableEmitter<List<LinkPlay>>) {
        try {
            val html = CallExtensionsKt.executeBody(Losmovies.instance.pageService.fetch(link, parentUrl))
            // The first single-quoted value after "src:" in the page is the iframe link; the same
            // pattern is applied to the iframe page below.
            val iframeLink = html.findGroup("src:[^']+'([^']+)", 1)
                .replace("^\\/\\/".toRegex(), "https://")
            // When the page has no such src, nothing is emitted.
            if (iframeLink.isNotEmpty()) {
                val embedHtml = CallExtensionsKt.executeBody(Losmovies.instance.pageService.fetch(iframeLink, link))
                val playerLink = embedHtml
                    .findGroup("src:[^']+'([^']+)", 1)
                    .replace("^\\/\\/".toRegex(), "https://")
                var fullPlayerLink = playerLink
                // A root-relative player path is prefixed with the iframe link's base URL.
                if (fullPlayerLink.startsWith("/")) {
                    fullPlayerLink = "${iframeLink.baseUrl()}$fullPlayerLink"
                }
                // The player link is fetched with the iframe as referer, and the URL of the final
                // request after redirects is what gets emitted.
                val realParentLink = Losmovies.instance.pageService.fetch(fullPlayerLink, iframeLink).execute().raw()
                    .request.url.toUrl().toString()
                emitter.onNext(
                    listOf(
                        LinkPlay(
                            linkOriginal = realParentLink,
                            label = "[${getSource().animeSourceCode}][${realParentLink.hostLabel()}]",
                            referer = fullPlayerLink.baseUrl(),
                            isEmbed = true
                        )
                    )
                )
            }
        } catch (e: Exception) {
            ErrorLogger.report(e)
        }
    }

    override fun getSource(): AnimeSource {
        return AnimeSource.LOSMOVIES
    }
}
