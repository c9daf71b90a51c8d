package xyz.vc.gogomovies.api.flixtoris

import android.util.Base64
import java.util.regex.Pattern
import org.json.JSONObject
import unnamed.Anime
import unnamed.AnimeLoader
import io.reactivex.ObservableEmitter
import unnamed.Episode
import unnamed.ErrorLogger
import unnamed.Flixtoris
import org.jsoup.Jsoup
import unnamed.firstMatch
import unnamed.findGroup
import xyz.vc.gogomovies.model.AnimeSource
import xyz.vc.gogomovies.model.LinkPlay

class FlixtorisLoader : AnimeLoader() {

    override fun searchSync(keyword: String, page: Int, imdbId: String): List<Anime> {
        val animeList = mutableListOf<Anime>()
        try {
            val response = Flixtoris.instance.apiService.searchFlixtoris(
                keyword, System.currentTimeMillis()
            ).execute()
            val document = Jsoup.parse(response.body()!!.string())
            for (element in document.select("div.link")) {
                val href = Flixtoris.instance.url + element.attr("data-href")
                val name = element.selectFirst("div.title")!!.text()
                val date = element.select("div.caption").text().firstMatch("\\d{4}")
                val isSingle = !element.select("div.caption").text().contains("TV")
                animeList.add(Anime(
                    href,
                    name,
                    "",
                    isSingle,
                    "",
                    date,
                    getSource()
                ))
            }
        } catch (e : Exception) {
            ErrorLogger.log(e)
        }
        return animeList
    }

    override fun resolveDetails(anime: Anime): Anime = anime

    override fun loadEpisodes(anime: Anime, page: Int): List<Episode> {
        val episodeList = mutableListOf<Episode>()
        try {
            if (anime.isSingle) {
                val episodeId = anime.id.findGroup("\\/(\\d+)\\/", 1)
                episodeList.add(Episode(episodeId, ""))
            } else {
                val response = Flixtoris.instance.apiService.getReferHeader(
                    anime.id
                ).execute()
                val document = Jsoup.parse(response.body()!!.string())
                for (element in document.select("tr[itemprop=episode]")) {
                    val pid = element.attr("data-pid")
                    val es = element.attr("data-pes")
                    val ep = element.attr("data-pep")
                    val episodeNameTag = element.selectFirst("th[itemprop=episodeNumber]")!!
                    val episodeName = episodeNameTag.text()
                    episodeList.add(Episode(
                        pid,
                        episodeName,
                        season = es.toInt(),
                        episodeNumber = ep.toInt()
                    ))
                }
            }
        } catch (e : Exception) {
            ErrorLogger.log(e)
        }
        return episodeList
    }

    override fun emitLinksForEpisode(
        episode: Episode, anime: Anime, emitter: ObservableEmitter<List<LinkPlay>>
    ) {
        try {
            val flixtoris = Flixtoris.instance
            val apiService = flixtoris.apiService
            apiService.getReferHeader(anime.id).execute()
            val response = if (anime.isSingle) {
                apiService.getFlixstreamSource(
                    episode.link, System.currentTimeMillis(), anime.id
                ).execute()
            } else {
                apiService.getFlixtorisSource(
                    episode.link, episode.season.toString(), episode.episodeNumber.toString(),
                    System.currentTimeMillis(), anime.id
                ).execute()
            }
            val jsonSource = response.body()!!.string()
            val jsonObject = JSONObject(decodeData(jsonSource))
            val streamUrl = jsonObject.getString("file")
            if (streamUrl.contains("m3u8")) {
                val quality = mutableListOf<LinkPlay>()
                val m3u8Body = flixtoris.apiService.getReferHeader(
                    streamUrl, anime.id
                ).execute().body()!!.string()
                val matcher = Pattern.compile("#EXT-X-STREAM-INF.+RESOLUTION=\\d+x(\\d+).+\\n(.+)")
                        .matcher(m3u8Body)
                val hrefDomain = streamUrl.firstMatch("https?:\\/\\/[^\\/]+")
                while (matcher.find()) {
                    val linkOriginal = hrefDomain + matcher.group(2)
                    val res = matcher.group(
                        1
                    ).toInt()
                    quality.add(LinkPlay(
                        linkOriginal,
                        "[${getSource().getAnimeSourceCode()}][HLS]",
                        res,
                        referer = anime.id
                    ))
                }
                emitter.onNext(quality)
            }
        } catch (e : Exception) {
            ErrorLogger.log(e)
        }
    }

    override fun getSource(): AnimeSource = AnimeSource.FLIXTORIS

    fun decodeData(data: String): String {
        val deRot13 = data.replace("[a-zA-Z]".toRegex()) { mr ->
            val ceil = if (mr.value[0] > 'Z') 'z' else 'Z'
            (if (ceil >= mr.value[0] + 13) mr.value[0] + 13 else mr.value[0] - 13).toString()
        }
        val base64 = String(Base64.decode(deRot13, Base64.DEFAULT))
        val result = StringBuilder()
        for (char in base64) {
            if (char.code in 33..126) {
                result.append((33 + (char.code + 14) % 94).toChar())
            } else {
                result.append(char)
            }
        }
        return result.toString()
    }
}
