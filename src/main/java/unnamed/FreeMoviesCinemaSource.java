/*
 * Search source that fetches an HTML results page for a query and scrapes each movie item into an
 * Anime record. Every result later gets one episode built from its id. Details are returned
 * unchanged, and search ignores page and imdbId.
 */
package unnamed;
import io.reactivex.ObservableEmitter;
import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import xyz.vc.gogomovies.model.AnimeSource;
import xyz.vc.gogomovies.model.LinkPlay;

public final class FreeMoviesCinemaSource extends AnimeLoader {

    @Override
    public Anime resolveDetails(Anime anime) {
        return anime;
    }

    @Override
    public List<Anime> searchSync(String query, int page, String imdbId) {
        List<Anime> results = new ArrayList<>();

        try {
            // Blocking call on the caller's thread. Any failure here or during parsing is caught
            // below, including a null body or a missing child element, and the method returns the
            // results collected so far.
            ResponseBody pageResponse = Freemoviescinema.INSTANCE.getInstance()
                    .search(query)
                    .execute()
                    .body();

            // Each div.movie-item becomes one result, in page order.
            Iterable<Element> items = Jsoup.parse(pageResponse.string()).select("div.movie-item");

            for (Element item : items) {
                Element link = item.selectFirst("a");
                // The href is kept as the Anime id, which loadEpisodes later passes to the Episode
                // constructor.
                String videoLink = link.attr("href");
                String videoYear = item.selectFirst("div.subtitle").text();
                String videoTitle = item.selectFirst("div.title").text();
                results.add(new Anime(
                        videoLink, videoTitle,
                        "", true,
                        "", null, 0,
                        null, null, null, null,
                        videoYear, null, false, null, null,
                        null, null, null, null,
                        null, null, getSource(), 0L, null, null, null,
                        130021344, null));
            }
        } catch (Exception e) {
            // Logged and not rethrown, so callers cannot tell a failed search from one with no
            // hits.
            ErrorLogger.logException(e);
        }
        return results;
    }

    @Override
    public List<Episode> loadEpisodes(Anime anime, int startSeason) {
        List<Episode> results = new ArrayList<>();
        // Always exactly one episode built from the Anime id with an empty second argument;
        // startSeason is ignored.
        results.add(new Episode(anime.getId(), "",
                null, null, null, 0, 0,
                null, 252, null));
        return results;
    }

    @Override
    public void emitLinksForEpisode(Episode episode, Anime anime, ObservableEmitter<List<LinkPlay>> emitter) {
    }

    @Override
    public AnimeSource getSource() {
        return AnimeSource.FREEMOVIESCINEMA;
    }
}
