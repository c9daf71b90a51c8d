/*
 * Supplies only its source; all page reading is inherited from MlItemLoader.
 */
package unnamed;

import xyz.vc.gogomovies.model.AnimeSource;

/**
 * TRENDZ: a site of the ml-item page theme, read by MlItemLoader.
 */
public final class TrendzLoader extends MlItemLoader {
    @Override
    public AnimeSource getSource() {
        return AnimeSource.TRENDZ;
    }
}
