/*
 * Finds MOVIESTARS titles, lists their episodes and emits embed links, all as blocking calls
 * through ApiProvider's site service. searchSync builds the Anime list and resolveDetails stores
 * each title's episodes. loadEpisodes only returns what was stored, so resolveDetails must run
 * before it. emitLinksForEpisode then turns an episode's numeric link into one LinkPlay per
 * server, fetching each server's link in turn.
 */
package unnamed;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import xyz.vc.gogomovies.model.AnimeSource;
import xyz.vc.gogomovies.model.LinkPlay;

/**
 * MOVIESTARS through ApiProvider. Search results are div.flw-item cards (h2.film-name a, the year
 * in span.fdi-item, span.fdi-type "TV" on series); a title's id ends its link ("-123").
 * /ajax/tv/seasons/&lt;id&gt; lists a series' episodes as a[data-id] ("Episode N") in
 * div.season[data-season]; /ajax/movie/episodes/&lt;id&gt; lists the servers (a[data-linkid]) of a
 * movie or of an episode; /ajax/get_link/&lt;linkid&gt; answers {"link": embed URL}.
 */
public final class MoviestarsLoader extends AnimeLoader {
    @Override
    public AnimeSource getSource() {
        return AnimeSource.MOVIESTARS;
    }

    @Override
    public List<Anime> searchSync(String keyword, int season, String imdbId) {
        List<Anime> list = new ArrayList<>();
        try {
            // Turns the keyword into a lowercase, dash-joined slug: "  The Dark Knight " gives
            // "the-dark-knight".
            String slug = keyword.trim().toLowerCase(Locale.ROOT).replaceAll("\\s+", "-");
            // Passes mask 2 with a null referer, so the DefaultImpls helper picks the referer
            // itself.
            String html = CallExtensionsKt.executeBody(ApiProvider.SiteService.DefaultImpls.search$default(ApiProvider.INSTANCE.getApi(), slug, null, 2, null));
            // Parsing with the base URL lets absUrl below turn relative hrefs into full links.
            for (Element item : Jsoup.parse(html, ApiProvider.baseUrl).select("div.flw-item")) {
                // A card without this anchor leaves link null. The add below then throws and ends
                // the loop, while cards read earlier stay in the list.
                Element link = item.selectFirst("h2.film-name a[href]");
                String year = RegexUtils.firstMatch(item.select("span.fdi-item").text(), "\\d{4}");
                // Any type text other than TV, including none, marks the title as single.
                boolean single = !item.select("span.fdi-type").text().equalsIgnoreCase("TV");
                list.add(new Anime(link.absUrl("href"), link.text(), "", single, "", year, getSource()));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return list;
    }

    @Override
    public Anime resolveDetails(Anime anime) {
        try {
            // Takes the digits after the final dash: a link ending in "-watch-123" gives "123".
            String id = RegexUtils.findGroup(anime.getId(), "-(\\d+)$", 1);
            List<Episode> episodes = new ArrayList<>();
            if (anime.isSingle()) {
                // A single title gets one episode whose link is the numeric id.
                // emitLinksForEpisode later sends that id to the episodes endpoint.
                episodes.add(new Episode(id, "", null, null, null, 0, 0, null, 252, null));
            } else {
                // Fetches the seasons HTML for the numeric id, passing the title's link along.
                String html = CallExtensionsKt.executeBody(ApiProvider.INSTANCE.getApi().getSeasons(id, anime.getId()));
                for (Element season : Jsoup.parse(html).select("div.season[data-season]")) {
                    for (Element episode : season.select("a[data-id]")) {
                        // Leading zeros are dropped by 0*: "Episode 07" gives "7", and "Episode 0"
                        // still gives "0" by backtracking.
                        String number = RegexUtils.findGroup(episode.text(), "Episode\\s?0*(\\d+)", 1);
                        if (number.length() > 0) {
                            // A non-numeric data-season throws here. setEpisodes is then skipped,
                            // so the title keeps the episodes it held before rather than a partial
                            // list.
                            episodes.add(new Episode(episode.attr("data-id"), number, null, null, null, Integer.parseInt(season.attr("data-season")), Integer.parseInt(number), null, 156, null));
                        }
                    }
                }
            }
            anime.setEpisodes(episodes);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return anime;
    }

    @Override
    public List<Episode> loadEpisodes(Anime anime, int season) {
        // Returns the list resolveDetails stored. If resolveDetails has not run, this is whatever
        // the Anime held when it was built.
        return anime.getEpisodes();
    }

    @Override
    public void emitLinksForEpisode(Episode episode, Anime anime, ObservableEmitter<List<LinkPlay>> emitter) {
        try {
            ApiProvider.SiteService api = ApiProvider.INSTANCE.getApi();
            // The episode link here is a numeric id (the title's id for a single title, or an
            // episode's data-id), and the response lists that item's servers.
            String servers = CallExtensionsKt.executeBody(api.getEpisodes(episode.getLink(), anime.getId()));
            for (Element server : Jsoup.parse(servers).select("a[data-linkid]")) {
                // Makes one blocking request per server, in page order. A failing request throws
                // and skips the remaining servers; links already emitted stay emitted.
                String json = CallExtensionsKt.executeBody(api.fetchPage(ApiProvider.baseUrl + "/ajax/get_link/" + server.attr("data-linkid"), anime.getId()));
                String link = new JSONObject(json).getString("link");
                // Each server is emitted as its own one-item list, so a subscriber can receive
                // several lists for one episode.
                emitter.onNext(CollectionsKt.listOf(new LinkPlay(link, "[" + getSource().getAnimeSourceCode() + "][" + RegexUtils.hostLabel(link) + "]", 0, 0, anime.getId(), null, null, null, true, null, null, null, null, null, null, null, 65260, null)));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
