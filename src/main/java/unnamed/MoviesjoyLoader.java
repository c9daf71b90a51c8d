/*
 * Aims the shared MlItemLoader scraping at MOVIESJOY by returning that source. All parsing is done
 * by the parent.
 */
package unnamed;

import xyz.vc.gogomovies.model.AnimeSource;

/**
 * MOVIESJOY: a site of the ml-item page theme, read by MlItemLoader.
 */
public final class MoviesjoyLoader extends MlItemLoader {
    @Override
    public AnimeSource getSource() {
        return AnimeSource.MOVIESJOY;
    }
}
