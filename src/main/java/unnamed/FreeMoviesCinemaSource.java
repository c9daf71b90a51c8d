package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import xyz.vc.gogomovies.model.AnimeSource;
import xyz.vc.gogomovies.model.LinkPlay;

/**
 * Search-only source. Details come back unchanged, each title gets one episode, and no play links
 * are emitted.
 */
public final class FreeMoviesCinemaSource extends AnimeLoader {

    @Override
    public Anime resolveDetails(Anime anime) {
        return anime;
    }

    @Override
    public List<Anime> searchSync(String query, int page, String imdbId) {
        List<Anime> results = new ArrayList<>();

        try {
            PageResponse pageResponse = Freemoviescinema.INSTANCE.getInstance()
                    .search(query)
                    .execute()
                    .body();

            // Each div.movie-item gives one result: its link href becomes the id, the subtitle
            // text the year, and the title text the title.
            Iterable<Element> items = Jsoup.parse(pageResponse.string()).Z0("div.movie-item");

            for (Element item : items) {
                Element link = item.a1("a");
                String videoLink = link.g("href");
                String videoYear = item.a1("div.subtitle").f1();
                String videoTitle = item.a1("div.title").f1();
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
            // A failure ends the loop; results added before it are still returned.
            ErrorLogger.log(e);
        }
        return results;
    }

    @Override
    public List<Episode> loadEpisodes(Anime anime, int startSeason) {
        List<Episode> results = new ArrayList<>();
        // One episode whose link is the anime id, the page URL found by search.
        results.add(new Episode(anime.getId(), "",
                null, null, null, 0, 0,
                null, 252, null));
        return results;
    }

    /**
     * Emits nothing and does not complete the emitter.
     */
    @Override
    public void emitLinksForEpisode(Episode episode, Anime anime, StreamEmitter<List<LinkPlay>> emitter) {
    }

    @Override
    public AnimeSource getSource() {
        return AnimeSource.FREEMOVIESCINEMA;
    }
}
