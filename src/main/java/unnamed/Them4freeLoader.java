/*
 * Supplies only its source; MlItemLoader does all the page reading.
 */
package unnamed;

import xyz.vc.gogomovies.model.AnimeSource;

/**
 * THEM4FREE: a site of the ml-item page theme, read by MlItemLoader.
 */
public final class Them4freeLoader extends MlItemLoader {
    @Override
    public AnimeSource getSource() {
        return AnimeSource.THEM4FREE;
    }
}
