/*
 * Only names its source; search, details and links all come from the MlItemLoader defaults.
 */
package unnamed;

import xyz.vc.gogomovies.model.AnimeSource;

/**
 * LOOKMOVIE: a site of the ml-item page theme, read by MlItemLoader.
 */
public final class LookmovieLoader extends MlItemLoader {
    @Override
    public AnimeSource getSource() {
        return AnimeSource.LOOKMOVIE;
    }
}
