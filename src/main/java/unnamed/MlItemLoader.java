/*
 * The instance overrides only delegate to the static search, details and links, passing this
 * loader so the statics can read its source; a subclass just names its AnimeSource. Each static
 * catches and logs its own failure and keeps what it has. search returns an empty list and results
 * returns the cards parsed before the failure. details returns the anime as far as it was filled,
 * and links emits nothing after the failing point.
 */
package unnamed;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import xyz.vc.gogomovies.model.LinkPlay;

/**
 * Base of the sources whose site uses the "ml-item" page theme of FlixtorAnimeSource, GostreamSource
 * and PutlockersSource. Search results at /search/&lt;keyword-with-dashes&gt; are div.ml-item cards
 * (a link, an h2 title, the year in div.jtip-top, a span.mli-eps badge on series). A title page
 * holds its year in div.mvici-right and its episodes as div.les-content links ("Episode N"; a
 * series groups them in div.tvseason blocks headed "Season N" in div.les-title; a movie's links are
 * its servers). An episode page plays a video source or embeds players in iframes. Pages come from
 * the source's AnimeSource.getUrl(). The static members are that parsing, for sources that keep
 * their own class (AntmoviesLoader).
 */
public abstract class MlItemLoader extends AnimeLoader {
    @Override
    public List<Anime> searchSync(String keyword, int season, String imdbId) {
        return search(this, keyword);
    }

    @Override
    public Anime resolveDetails(Anime anime) {
        return details(this, anime);
    }

    @Override
    public List<Episode> loadEpisodes(Anime anime, int season) {
        // Episodes come from details, so the season argument has no effect here.
        return anime.getEpisodes();
    }

    @Override
    public void emitLinksForEpisode(Episode episode, Anime anime, ObservableEmitter<List<LinkPlay>> emitter) {
        links(this, episode, anime, emitter);
    }

    public static List<Anime> search(AnimeLoader loader, String keyword) {
        try {
            String base = loader.getSource().getUrl();
            String slug = keyword.trim().toLowerCase(Locale.ROOT).replaceAll("\\s+", "-");
            // The search address uses the dash slug; for example, "Iron Man 2" becomes
            // /search/iron-man-2.
            return results(loader, SiteClients.document(base + "/search/" + slug, base, base));
        } catch (Exception e) {
            ErrorLogger.log(e);
            return new ArrayList<>();
        }
    }

    /**
     * The div.ml-item cards of a search page, as far as they parse.
     */
    public static List<Anime> results(AnimeLoader loader, Document document) {
        List<Anime> list = new ArrayList<>();
        try {
            // Cards are parsed in turn, so a card that throws ends the loop while the cards
            // already added are kept.
            for (Element item : document.select("div.ml-item")) {
                String year = RegexUtils.firstMatch(item.select("div.jtip-top").text(), "\\d{4}");
                // A card counts as a series only when it carries the episode badge; any card
                // without one is treated as a single movie.
                boolean single = item.selectFirst("span.mli-eps") == null;
                // The card's absolute link becomes the anime id, which details later fetches as
                // the title page.
                list.add(new Anime(item.selectFirst("a[href]").absUrl("href"), item.select("h2").text(), "", single, "", year, loader.getSource()));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return list;
    }

    /**
     * Sets the year and the episodes; on a failure the anime comes back as far as it got.
     */
    public static Anime details(AnimeLoader loader, Anime anime) {
        try {
            Document document = SiteClients.document(anime.getId(), loader.getSource().getUrl(), anime.getId());
            anime.setYear(RegexUtils.firstMatch(document.select("div.mvici-right").text(), "\\d{4}"));
            List<Episode> episodes = new ArrayList<>();
            for (Element block : document.select("div.les-content")) {
                // Each episode block looks to its parent for the season heading, so blocks under
                // one div.tvseason share that season number.
                Element heading = block.parent() == null ? null : block.parent().selectFirst("div.les-title");
                // A missing heading or no match falls back to "0". For example, "Season 2" gives
                // 2, and a movie's blocks get 0.
                int season = Integer.parseInt(RegexUtils.findGroup(heading == null ? "" : heading.text(), "Season\\s?(\\d+)", 1, "0"));
                for (Element link : block.select("a[href]")) {
                    // The 0* before the group drops leading zeros, so "Episode 07" gives "7".
                    String number = RegexUtils.findGroup(link.text(), "Episode\\s?0*(\\d+)", 1);
                    // For a movie, every link is kept as a server, numbered or not. For a series,
                    // a link without an episode number is skipped.
                    if (anime.isSingle()) {
                        episodes.add(new Episode(link.absUrl("href"), "", null, null, null, 0, 0, null, 252, null));
                    } else if (number.length() > 0) {
                        episodes.add(new Episode(link.absUrl("href"), number, null, null, null, season, Integer.parseInt(number), null, 156, null));
                    }
                }
            }
            anime.setEpisodes(episodes);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return anime;
    }

    /**
     * A video source on the episode page is played directly ("[code][DR]"); otherwise each iframe is
     * an embed ("[code][host]") for AnimeLoader.resolveEmbed.
     */
    public static void links(AnimeLoader loader, Episode episode, Anime anime, ObservableEmitter<List<LinkPlay>> emitter) {
        try {
            Document document = SiteClients.document(episode.getLink(), anime.getId(), episode.getLink());
            String code = loader.getSource().getAnimeSourceCode();
            Element video = document.selectFirst("video source[src]");
            // A direct video takes priority: it is emitted alone with quality 720 and the method
            // returns, ignoring any iframes on the page.
            if (video != null) {
                emitter.onNext(CollectionsKt.listOf(new LinkPlay(video.absUrl("src"), "[" + code + "][DR]", 720, 0, episode.getLink(), null, null, null, false, null, null, null, null, null, null, null, 65512, null)));
                return;
            }
            List<LinkPlay> list = new ArrayList<>();
            for (Element iframe : document.select("iframe[src]")) {
                String src = iframe.absUrl("src");
                list.add(new LinkPlay(src, "[" + code + "][" + RegexUtils.hostLabel(src) + "]", 0, 0, episode.getLink(), null, null, null, true, null, null, null, null, null, null, null, 65260, null));
            }
            // All iframes go out as one list; a page with neither a video nor an iframe emits an
            // empty list.
            emitter.onNext(list);
        } catch (Exception e) {
            // On failure nothing is emitted, and the emitter is neither completed nor errored
            // here.
            ErrorLogger.log(e);
        }
    }
}
