package unnamed;

import java.util.List;

import xyz.vc.gogomovies.model.LinkPlay;

/** How an extractor hands on the links it found (see LinkCallback). */
public interface Callback {
    /** Takes no links unless an implementer overrides it (DefaultCallback does not). */
    default void onResult(List<LinkPlay> links) {
    }
}
