/*
 * Supplies only its source; all page reading comes from MlItemLoader.
 */
package unnamed;

import xyz.vc.gogomovies.model.AnimeSource;

/**
 * SEEHD: a site of the ml-item page theme, read by MlItemLoader.
 */
public final class SeehdLoader extends MlItemLoader {
    @Override
    public AnimeSource getSource() {
        return AnimeSource.SEEHD;
    }
}
