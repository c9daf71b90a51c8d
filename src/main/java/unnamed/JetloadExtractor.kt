/*
 * Passes the whole LinkPlay and callback to GenericLinkSource.resolve with its default media
 * pattern.
 */
package unnamed

import xyz.vc.gogomovies.model.LinkPlay

/** Resolves jetload embeds: the media its player page names. */
object JetloadExtractor {
    fun loadLinks(linkPlay: LinkPlay, callback: LinkCallback) {
        GenericLinkSource.resolve(linkPlay, callback)
    }
}
