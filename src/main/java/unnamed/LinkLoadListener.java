/*
 * Has a single method; the player receives all the links found in one list.
 */
package unnamed;

import java.util.List;

import xyz.vc.gogomovies.model.LinkPlay;

/** How the player takes the links AnimeLoader.loadLinks found (see LinkCallback). */
public interface LinkLoadListener {
    void onLinksFound(List<LinkPlay> links);
}
