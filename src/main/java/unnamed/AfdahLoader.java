/*
 * Inherits all searching and parsing from MlItemLoader and only names its source.
 */
package unnamed;

import xyz.vc.gogomovies.model.AnimeSource;

/**
 * AFDAH: a site of the ml-item page theme, read by MlItemLoader.
 */
public final class AfdahLoader extends MlItemLoader {
    @Override
    public AnimeSource getSource() {
        return AnimeSource.AFDAH;
    }
}
