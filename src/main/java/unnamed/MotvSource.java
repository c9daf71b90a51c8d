/*
 * Search and episode source backed by a JSON API. searchSync turns each poster into an Anime, and
 * for movies it builds one episode per source URL at search time. loadEpisodes returns those
 * stored episodes for Anime that report isSingle; otherwise it fetches seasons and parses episodes
 * from their titles. emitLinksForEpisode wraps an episode's URL in a single LinkPlay and emits it
 * only if its measured file size passes a threshold.
 */
package unnamed;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import xyz.vc.gogomovies.model.AnimeSource;
import xyz.vc.gogomovies.model.LinkPlay;

public final class MotvSource extends AnimeLoader {

    @Override
    public Anime resolveDetails(Anime anime) {
        return anime;
    }

    @Override
    public List<Anime> searchSync(String query, int page, String imdbId) {
        List<Anime> results = new ArrayList<>();
        try {
            JSONObject json = Motv.INSTANCE.getInstance()
                    .search(query)
                    .execute()
                    .body();

            // A missing posters array throws here, before any result is added, so the search
            // returns an empty list.
            JSONArray items = json.getJSONArray("posters");

            for (int i = 0, l = items.length(); i < l; i++) {
                JSONObject item = items.getJSONObject(i);

                // getString throws when a key is absent, which ends the loop. A malformed poster
                // therefore drops itself and every poster after it, while earlier posters are
                // kept.
                String id = item.getString("id");
                String title = item.getString("title");
                // Only the exact type "movie" counts as a movie; any other value is treated as a
                // series.
                boolean isMovie = "movie".equals(item.getString("type"));
                String year = item.getString("year");

                List<Episode> episodes = new ArrayList<>();

                // Movie sources are read now, so loadEpisodes needs no further request for them;
                // series keep an empty list here.
                if (isMovie) {
                    JSONArray sources = item.getJSONArray("sources");
                    for (int y = 0, len = sources.length(); y < len; y++) {
                        JSONObject source = sources.getJSONObject(y);
                        String file = source.getString("url");
                        // Each source URL becomes its own episode, so a movie with three sources
                        // lists three entries.
                        episodes.add(new Episode(file, "",
                                null, null, null, 0,
                                0, null, 252, null));
                    }
                }
                results.add(new Anime(id, title, "",
                        isMovie, "", null, 0, null,
                        null, null, null, year, null, false, null, null,
                        null, null, null, null, episodes,
                        null, getSource(), 0L,
                        null, null, null, 128972768, null));
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return results;
    }

    @Override
    public List<Episode> loadEpisodes(Anime anime, int startSeason) {
        // Single entries reuse the episodes gathered during search and make no request.
        List<Episode> results = anime.isSingle() ? anime.getEpisodes() : new ArrayList<>();

        if (!anime.isSingle()) {
            try {
                JSONArray seasonsArray = Motv.INSTANCE.getInstance()
                        .seasons(anime.getId())
                        .execute()
                        .body();

                for (int season = 0, lenSeasonsArr = seasonsArray.length(); season < lenSeasonsArr; season++) {
                    JSONObject seasonObj = seasonsArray.getJSONObject(season);
                    String seasonTitle = seasonObj.getString("title");
                    // The group holds the digits after "Season" and an optional whitespace
                    // character: "Season 2" and "Season2" both give "2".
                    String seasonNumber = RegexUtils.findGroup(seasonTitle, "Season\\s?(\\d+)", 1);
                    // Seasons with an empty number group are skipped rather than numbered 0.
                    if (seasonNumber.length() > 0) {
                        JSONArray episodes = seasonObj.getJSONArray("episodes");
                        for (int entryIndex = 0, lenEpisodes = episodes.length(); entryIndex < lenEpisodes; entryIndex++) {
                            JSONObject episode = episodes.getJSONObject(entryIndex);
                            String epTitle = episode.getString("title");
                            // Same rule for episodes: "Episode 10" gives "10", and titles without
                            // a number are skipped.
                            String epNumber = RegexUtils.findGroup(epTitle, "Episode\\s?(\\d+)", 1);
                            if (epNumber.length() > 0) {
                                JSONArray sources = episode.getJSONArray("sources");
                                // Each source of an episode becomes a separate entry with the same
                                // season and episode numbers, so several entries can share one
                                // number.
                                for (int y = 0, lenSources = sources.length(); y < lenSources; y++) {
                                    JSONObject source = sources.getJSONObject(y);
                                    String file = source.getString("url");
                                    // The \d+ group guarantees digits, but a number too large for
                                    // an int throws here. The catch below then keeps the entries
                                    // added so far.
                                    results.add(new Episode(file, epNumber,
                                            null, null, null, Integer.parseInt(seasonNumber),
                                            Integer.parseInt(epNumber), null, 156, null));
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Unlike searchSync, this logs with ErrorLogger.log; in both cases the episodes
                // parsed before the failure are still returned.
                ErrorLogger.log(e);
            }
        }
        return results;
    }

    @Override
    public void emitLinksForEpisode(Episode episode, Anime anime, ObservableEmitter<List<LinkPlay>> emitter) {
        try {
            // The label is the source code in brackets followed by [DR]; for a code X it reads
            // "[X][DR]".
            LinkPlay link = new LinkPlay(
                    episode.getLink(), "[" + getSource().getAnimeSourceCode() + "][DR]",
                    0, 0, null, null,
                    null, null, false, null, null, null,
                    null, null, null, null, 65532, null);
            // Must run before getFileSize is read on the next line.
            link.generateFileSize();
            // Links of size 50 or less are dropped without notice. This method emits at most one
            // list, and errors are logged rather than passed to the emitter.
            if (link.getFileSize() > 50) {
                emitter.onNext(Collections.singletonList(link));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public AnimeSource getSource() {
        return AnimeSource.MOTV;
    }
}
