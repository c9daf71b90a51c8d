/*
 * Builds the default Referer from SOLARMOVIE's URL on every call, so a changed URL takes effect at
 * once; a trailing slash is appended.
 */
package unnamed;

import xyz.vc.gogomovies.model.AnimeSource;

/**
 * The Referer SolarMovieClient's page requests send when the caller names none: the site's home
 * page (its base URL, which the config may override).
 */
public final class RefererProvider {
    public static final RefererProvider instance = new RefererProvider();

    public String referer() {
        return AnimeSource.SOLARMOVIE.getUrl() + "/";
    }
}
