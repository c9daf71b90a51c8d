/*
 * Supplies only AnimeSource.PUBFILM; MlItemLoader does the rest with that source.
 */
package unnamed;

import xyz.vc.gogomovies.model.AnimeSource;

/**
 * PUBFILM: a site of the ml-item page theme, read by MlItemLoader.
 */
public final class PubfilmLoader extends MlItemLoader {
    @Override
    public AnimeSource getSource() {
        return AnimeSource.PUBFILM;
    }
}
