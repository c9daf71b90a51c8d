/*
 * Hands the whole LinkPlay to GenericLinkSource.resolve, whose results arrive through the
 * callback.
 */
package unnamed

import xyz.vc.gogomovies.model.LinkPlay

/** Resolves videobin embeds: the sources its player page names. */
object VideobinExtractor {
    fun loadLinks(linkPlay: LinkPlay, callback: LinkCallback) {
        GenericLinkSource.resolve(linkPlay, callback)
    }
}
