/*
 * Inherits all loading from MlItemLoader and only names AnimeSource.YESMOVIES as its site.
 */
package unnamed;

import xyz.vc.gogomovies.model.AnimeSource;

/**
 * YESMOVIES: a site of the ml-item page theme, read by MlItemLoader.
 */
public final class YesmoviesLoader extends MlItemLoader {
    @Override
    public AnimeSource getSource() {
        return AnimeSource.YESMOVIES;
    }
}
