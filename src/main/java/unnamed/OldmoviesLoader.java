/*
 * Aims the shared MlItemLoader scraping at OLDMOVIES by returning that source. All parsing is done
 * by the parent.
 */
package unnamed;

import xyz.vc.gogomovies.model.AnimeSource;

/**
 * OLDMOVIES: a site of the ml-item page theme, read by MlItemLoader.
 */
public final class OldmoviesLoader extends MlItemLoader {
    @Override
    public AnimeSource getSource() {
        return AnimeSource.OLDMOVIES;
    }
}
