/*
 * Inherits all loading from MlItemLoader and only names AnimeSource.WATCHSERIESHD as the site it
 * works on.
 */
package unnamed;

import xyz.vc.gogomovies.model.AnimeSource;

/**
 * WATCHSERIESHD: a site of the ml-item page theme, read by MlItemLoader.
 */
public final class WatchserieshdLoader extends MlItemLoader {
    @Override
    public AnimeSource getSource() {
        return AnimeSource.WATCHSERIESHD;
    }
}
