package unnamed;

import xyz.vc.gogomovies.model.AnimeSource;

/**
 * CINEB: a site of the ml-item page theme, read by MlItemLoader.
 */
public final class CinebLoader extends MlItemLoader {
    @Override
    public AnimeSource getSource() {
        return AnimeSource.CINEB;
    }
}
