/*
 * Passes the whole LinkPlay and the callback on to GenericLinkSource.resolve.
 */
package unnamed

import xyz.vc.gogomovies.model.LinkPlay

/** Resolves movcloud embeds: the media its player page names. */
object MovCloudLinkSource {
    fun loadLinks(linkPlay: LinkPlay, callback: LinkCallback) {
        GenericLinkSource.resolve(linkPlay, callback)
    }
}
