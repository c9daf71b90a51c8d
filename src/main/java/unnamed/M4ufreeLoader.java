/*
 * Implements the AnimeLoader steps for M4UFREE. searchSync parses the search page into Anime
 * cards, and resolveDetails fills in the year and episodes in place. loadEpisodes returns what
 * resolveDetails stored. emitLinksForEpisode posts each server to the player endpoint and emits
 * one link per embed it finds. Each step catches, logs and returns what it has, so a failing page
 * gives an empty or partial result instead of an exception.
 */
package unnamed;
import io.reactivex.ObservableEmitter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import xyz.vc.gogomovies.model.AnimeSource;
import xyz.vc.gogomovies.model.LinkPlay;

/**
 * M4UFREE through ApiClient. Search results are ml-item cards (MlItemLoader.results). A movie page
 * lists its servers as span[data], a series page its episodes as button[idepisode] ("S01-E02").
 * POST /ajaxtv with idepisode answers an episode's servers; POST /ajax with m4u=&lt;server data&gt;
 * answers the player, whose iframe is the embed.
 */
public final class M4ufreeLoader extends AnimeLoader {
    @Override
    public AnimeSource getSource() {
        return AnimeSource.M4UFREE;
    }

    @Override
    public List<Anime> searchSync(String keyword, int season, String imdbId) {
        try {
            // The keyword becomes a dash slug; for example, "  The Dark  Knight " becomes
            // "the-dark-knight".
            String slug = keyword.trim().toLowerCase(Locale.ROOT).replaceAll("\\s+", "-");
            // Parsing against ApiClient.baseUrl lets the card links resolve to absolute ids.
            return MlItemLoader.results(this, Jsoup.parse(CallExtensionsKt.executeBody(ApiClient.instance.getApi().search(slug)), ApiClient.baseUrl));
        } catch (Exception e) {
            ErrorLogger.log(e);
            return new ArrayList<>();
        }
    }

    @Override
    public Anime resolveDetails(Anime anime) {
        try {
            Document document = Jsoup.parse(CallExtensionsKt.executeBody(ApiClient.ApiService.DefaultImpls.pageSync$default(ApiClient.instance.getApi(), anime.getId(), null, 2, null)));
            // The first four-digit run in the info block becomes the year.
            anime.setYear(RegexUtils.firstMatch(document.select("div.mvici-right").text(), "\\d{4}"));
            List<Episode> episodes = new ArrayList<>();
            // On a movie page, each server's data attribute becomes an episode link with no
            // number; it is later posted as m4u=.
            for (Element server : document.select("span[data]")) {
                episodes.add(new Episode(server.attr("data"), "", null, null, null, 0, 0, null, 252, null));
            }
            for (Element button : document.select("button[idepisode]")) {
                // Leading zeros are dropped, so "S01-E02" gives season "1" and number "2". The
                // length check below skips buttons whose number comes back empty.
                String season = RegexUtils.findGroup(button.text(), "S0*(\\d+)-E0*(\\d+)", 1);
                String number = RegexUtils.findGroup(button.text(), "S0*(\\d+)-E0*(\\d+)", 2);
                if (number.length() > 0) {
                    episodes.add(new Episode(button.attr("idepisode"), number, null, null, null, Integer.parseInt(season), Integer.parseInt(number), null, 156, null));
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
        // Episodes were already stored by resolveDetails, so the season argument is ignored and a
        // series returns all its seasons together.
        return anime.getEpisodes();
    }

    @Override
    public void emitLinksForEpisode(Episode episode, Anime anime, ObservableEmitter<List<LinkPlay>> emitter) {
        try {
            ApiClient.ApiService api = ApiClient.instance.getApi();
            List<String> servers = new ArrayList<>();
            // For a movie, the episode link already holds the server data. A series first asks
            // /ajaxtv for the episode's servers.
            if (anime.isSingle()) {
                servers.add(episode.getLink());
            } else {
                String list = CallExtensionsKt.executeBody(api.listSv(RegexUtils.formBody("idepisode=" + URLEncoder.encode(episode.getLink(), "UTF-8")), anime.getId(), ApiClient.baseUrl));
                for (Element server : Jsoup.parse(list).select("span[data]")) {
                    servers.add(server.attr("data"));
                }
            }
            // Servers are tried in order, and each iframe found is emitted at once as its own
            // one-item list, so the player can start before the rest arrive. A server with no
            // iframe is skipped.
            for (String server : servers) {
                String player = CallExtensionsKt.executeBody(api.player(RegexUtils.formBody("m4u=" + URLEncoder.encode(server, "UTF-8")), anime.getId(), ApiClient.baseUrl));
                Element iframe = Jsoup.parse(player, ApiClient.baseUrl).selectFirst("iframe[src]");
                if (iframe != null) {
                    String src = iframe.absUrl("src");
                    emitter.onNext(CollectionsKt.listOf(new LinkPlay(src, "[" + getSource().getAnimeSourceCode() + "][" + RegexUtils.hostLabel(src) + "]", 0, 0, anime.getId(), null, null, null, true, null, null, null, null, null, null, null, 65260, null)));
                }
            }
        } catch (Exception e) {
            // Any failure ends the loop: links already emitted stay and the rest are dropped. The
            // emitter is neither completed nor errored here.
            ErrorLogger.log(e);
        }
    }
}
