/*
 * Ties the MlItemLoader page parsing to AnimeSource.FMOVIES, the only behaviour it supplies.
 */
package unnamed;

import xyz.vc.gogomovies.model.AnimeSource;

/**
 * FMOVIES: a site of the ml-item page theme, read by MlItemLoader.
 */
public final class FmoviesLoader extends MlItemLoader {
    @Override
    public AnimeSource getSource() {
        return AnimeSource.FMOVIES;
    }
}
