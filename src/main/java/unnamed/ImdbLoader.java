/*
 * searchSync returns either the known id, resolved in full, or the title links from /find, each
 * without details. resolveDetails fills one title from its page and sets its single episode.
 * loadEpisodes returns that episode list. All pages are fetched through page() against ImdbApi's
 * address. Errors are logged, and whatever was gathered so far is returned.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import xyz.vc.gogomovies.model.AnimeSource;

/**
 * The IMDb source, on ImdbApi's address: a search lists the /title/tt... links of /find, a title
 * page gives the year, poster and plot through its og: meta tags, and a title is one episode at
 * the IMDb path TmdbLoader gives a movie (base + "/imdb/" + id). A known IMDb id (the extra of a
 * search) is looked up directly.
 */
public final class ImdbLoader extends AnimeLoader {
    @Override
    public AnimeSource getSource() {
        return AnimeSource.IMDB;
    }

    @Override
    public List<Anime> searchSync(String keyword, int season, String imdbId) {
        List<Anime> list = new ArrayList<>();
        try {
            // An id starting with "tt" skips the search, and a single resolved title is returned.
            if (imdbId != null && imdbId.startsWith("tt")) {
                list.add(resolveDetails(new Anime(imdbId, keyword, "", true, "", "", getSource())));
                return list;
            }
            // The keyword is URL-encoded as UTF-8, so for example "the matrix" becomes the+matrix.
            for (Element link : page("/find?s=tt&q=" + java.net.URLEncoder.encode(keyword, "UTF-8")).select("a[href*=/title/tt]")) {
                String id = RegexUtils.firstMatch(link.attr("href"), "tt\\d+");
                // Links with no text are skipped, and an id already in the list is not added
                // twice. A poster link and a text link to the same tt id therefore give one entry.
                if (link.text().length() > 0 && list.stream().noneMatch(a -> a.getId().equals(id))) {
                    list.add(new Anime(id, link.text(), "", true, "", "", getSource()));
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return list;
    }

    @Override
    public Anime resolveDetails(Anime anime) {
        try {
            Document document = page("/title/" + anime.getId() + "/");
            String title = document.select("meta[property=og:title]").attr("content");
            // Everything from the first parenthesis onward is cut off. For example, "1917 (2019) -
            // IMDb" becomes "1917".
            anime.setTitle(title.replaceAll("\\s*\\(.*$", "").trim());
            // This takes the first 4 digits in the whole og:title, so "1917 (2019)" yields the
            // year 1917.
            anime.setYear(RegexUtils.firstMatch(title, "\\d{4}"));
            anime.setThumb(document.select("meta[property=og:image]").attr("content"));
            anime.setDescription(document.select("meta[property=og:description]").attr("content"));
            // The episode URL is base + "/imdb/" + id.
            anime.setEpisodes(CollectionsKt.listOf(new Episode(ImdbApi.instance.getBaseUrl() + "/imdb/" + anime.getId(), "", null, null, null, 0, 0, null, 252, null)));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return anime;
    }

    @Override
    public List<Episode> loadEpisodes(Anime anime, int season) {
        // The season is ignored; the result is whatever resolveDetails put on the title.
        return anime.getEpisodes();
    }

    private static Document page(String path) throws java.io.IOException {
        String base = ImdbApi.instance.getBaseUrl();
        // The base address is passed for both of SiteClients.document's other arguments.
        return SiteClients.document(base + path, base, base);
    }
}
