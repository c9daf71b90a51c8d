/*
 * Exposes the IMDb address from AnimeSource.IMDB, read on every call, through one shared instance.
 */
package unnamed;

import xyz.vc.gogomovies.model.AnimeSource;

/**
 * IMDb's address: a TMDB movie's one episode is named by its IMDb path under it.
 */
public final class ImdbApi {
    public static final ImdbApi instance = new ImdbApi();

    public String getBaseUrl() {
        return AnimeSource.IMDB.getUrl();
    }
}
