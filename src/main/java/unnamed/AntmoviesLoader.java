/*
 * Serves the ANTMOVIES source by passing itself to MlItemLoader's static helpers for search,
 * details and links. Episodes are not fetched: loadEpisodes returns whatever list the Anime
 * already holds, whatever the season number, so the list is only as complete as the details step
 * left it.
 */
package unnamed;

import io.reactivex.ObservableEmitter;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import xyz.vc.gogomovies.model.AnimeSource;
import xyz.vc.gogomovies.model.LinkPlay;

/**
 * The site uses the ml-item page theme, read by MlItemLoader's parsing.
 */
public final class AntmoviesLoader extends AnimeLoader {
    @Override
    public List<Episode> loadEpisodes(Anime anime, int seasonNumber) {
        Intrinsics.checkNotNullParameter(anime, "anime");
        return anime.getEpisodes();
    }

    @Override
    public List<Anime> searchSync(String keyword, int seasonNumber, String imdbId) {
        Intrinsics.checkNotNullParameter(keyword, "keyword");
        Intrinsics.checkNotNullParameter(imdbId, "imdbId");
        // imdbId must be non-null, but only the keyword goes to the search.
        return MlItemLoader.search(this, keyword);
    }

    @Override
    public AnimeSource getSource() {
        return AnimeSource.ANTMOVIES;
    }

    @Override
    public Anime resolveDetails(Anime anime) {
        Intrinsics.checkNotNullParameter(anime, "anime");
        return MlItemLoader.details(this, anime);
    }

    @Override
    public void emitLinksForEpisode(Episode episode, Anime anime, ObservableEmitter<List<LinkPlay>> emitter) {
        MlItemLoader.links(this, episode, anime, emitter);
    }
}
