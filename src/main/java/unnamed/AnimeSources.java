/*
 * Both methods return a one-element list holding AnimeSource.THEMOVIEDB, passed to listOf either
 * directly or wrapped in an array.
 */
package unnamed;
import kotlin.collections.CollectionsKt;

import java.util.List;

import xyz.vc.gogomovies.model.AnimeSource;

public final class AnimeSources {

    public static final List<AnimeSource> sources() {
        return CollectionsKt.listOf(AnimeSource.THEMOVIEDB);
    }

    public static final List<AnimeSource> sourcesArray() {
        return CollectionsKt.listOf(new AnimeSource[]{AnimeSource.THEMOVIEDB});
    }
}
