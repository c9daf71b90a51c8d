/*
 * Finds titles on the site, fills in one title's year and episodes, and turns one episode into a
 * playable link. searchSync gives each Anime its title page URL as id, and resolveDetails needs
 * that id for both the page fetch and the servers request. resolveDetails stores the episodes on
 * the Anime and loadEpisodes only hands them back, so resolveDetails must run first. Each Episode
 * carries its link's data-id and its server's data-id, the two values emitLinksForEpisode sends to
 * the episode info request.
 */
package unnamed;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import xyz.vc.gogomovies.model.AnimeSource;
import xyz.vc.gogomovies.model.LinkPlay;

/**
 * SITE_123MOVIES through MoviesSiteClient. Search results are div.item cards (a.name, span.type
 * "TV" on series). A title page holds its film id in div#watch[data-id] and its year in dl.meta;
 * /ajax/film/servers answers {"html": ...} with the servers (div.server[data-id]) and their
 * episodes (a[data-id], text "Full" or the episode number); /ajax/episode/info answers
 * {"target": embed URL}.
 */
public final class Site123moviesLoader extends AnimeLoader {
    @Override
    public AnimeSource getSource() {
        return AnimeSource.SITE_123MOVIES;
    }

    @Override
    public List<Anime> searchSync(String keyword, int season, String imdbId) {
        List<Anime> list = new ArrayList<>();
        try {
            // Any exception ends the loop, and the titles collected up to then are returned. This
            // includes a card without a.name, for which selectFirst gives null.
            String html = CallExtensionsKt.executeBody(MoviesSiteClient.MoviesApi.DefaultImpls.searchDefault(MoviesSiteClient.INSTANCE.getApi(), keyword, null, 2, null));
            for (Element item : Jsoup.parse(html, MoviesSiteClient.baseUrl).select("div.item")) {
                Element name = item.selectFirst("a.name[href]");
                // A card counts as a series only when its type text is TV in any letter case; a
                // card without span.type is a single film.
                boolean single = !item.select("span.type").text().equalsIgnoreCase("TV");
                list.add(new Anime(name.absUrl("href"), name.text(), "", single, "", "", getSource()));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return list;
    }

    @Override
    public Anime resolveDetails(Anime anime) {
        try {
            MoviesSiteClient.MoviesApi api = MoviesSiteClient.INSTANCE.getApi();
            Document page = Jsoup.parse(CallExtensionsKt.executeBody(MoviesSiteClient.MoviesApi.DefaultImpls.loadPageDefault(api, anime.getId(), null, 2, null)));
            // The first four-digit run in the meta text becomes the year; for example, "Released:
            // 2019-05-03" gives 2019.
            anime.setYear(RegexUtils.firstMatch(page.select("dl.meta").text(), "\\d{4}"));
            // The servers request takes the film id from the watch block together with the title
            // URL.
            JSONObject servers = api.getServers(page.selectFirst("div#watch[data-id]").attr("data-id"), anime.getId()).execute().body();
            List<Episode> episodes = new ArrayList<>();
            for (Element server : Jsoup.parse(servers.getString("html")).select("div.server[data-id]")) {
                for (Element link : server.select("a[data-id]")) {
                    String number = RegexUtils.firstMatch(link.text(), "\\d+");
                    // A single film keeps every link of every server, with no episode number. A
                    // series keeps only links whose text holds digits, so "Full" is skipped and
                    // "Episode 3" becomes episode 3.
                    if (anime.isSingle()) {
                        episodes.add(new Episode(link.attr("data-id"), "", server.attr("data-id"), null, null, 0, 0, null, 248, null));
                    } else if (number.length() > 0) {
                        episodes.add(new Episode(link.attr("data-id"), number, server.attr("data-id"), null, null, 0, Integer.parseInt(number), null, 184, null));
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
        return anime.getEpisodes();
    }

    @Override
    public void emitLinksForEpisode(Episode episode, Anime anime, ObservableEmitter<List<LinkPlay>> emitter) {
        try {
            JSONObject info = MoviesSiteClient.INSTANCE.getApi().getEpisodeInfo(episode.getLink(), episode.getServer(), anime.getId()).execute().body();
            String target = info.getString("target");
            // The label reads "[code][host]", built from the source code and the embed URL's host.
            emitter.onNext(CollectionsKt.listOf(new LinkPlay(target, "[" + getSource().getAnimeSourceCode() + "][" + RegexUtils.hostLabel(target) + "]", 0, 0, anime.getId(), null, null, null, true, null, null, null, null, null, null, null, 65260, null)));
        } catch (Exception e) {
            // A failure only logs, so this method emits nothing for that episode.
            ErrorLogger.log(e);
        }
    }
}
