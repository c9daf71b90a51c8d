package unnamed;

import java.util.List;

import kotlin.NotImplementedError;

import xyz.vc.gogomovies.model.AnimeSource;

/**
 * Only getSource() works here. Episode loading, search and detail resolution always throw.
 */
public final class AntMoviesSource extends AnimeLoader {
    @Override
    public List<Episode> loadEpisodes(Anime anime, int loadType) {
        Intrinsics.checkNotNullParameter(anime, "anime");

        // NotImplementedError is an Error, not an Exception, so callers catching Exception will
        // not stop it.
        NotImplementedError notImplementedError = new NotImplementedError(
                Intrinsics.stringPlus(
                        "An operation is not implemented: ",
                        "Not yet implemented"
                )
        );

        throw notImplementedError;
    }

    @Override
    public List<Anime> searchSync(String keyword, int searchType, String imdbId) {
        Intrinsics.checkNotNullParameter(keyword, "keyword");
        Intrinsics.checkNotNullParameter(imdbId, "imdbId");

        NotImplementedError notImplementedError = new NotImplementedError(
                Intrinsics.stringPlus(
                        "An operation is not implemented: ",
                        "Not yet implemented"
                )
        );

        throw notImplementedError;
    }

    @Override
    public AnimeSource getSource() {
        return AnimeSource.ANTMOVIES;
    }

    @Override
    public Anime resolveDetails(Anime anime) {
        Intrinsics.checkNotNullParameter(anime, "anime");

        NotImplementedError notImplementedError = new NotImplementedError(
                Intrinsics.stringPlus(
                        "An operation is not implemented: ",
                        "Not yet implemented"
                )
        );

        throw notImplementedError;
    }
}
