package unnamed;

import java.util.List;

import xyz.vc.gogomovies.model.AnimeSource;

public final class AnimeSources {

    /**
     * Both methods return a single-entry list holding only THEMOVIEDB.
     */
    public static final List<AnimeSource> sources() {
        return ha1.e(AnimeSource.THEMOVIEDB);
    }

    public static final List<AnimeSource> sourcesArray() {
        return ia1.f(new AnimeSource[]{AnimeSource.THEMOVIEDB});
    }
}
