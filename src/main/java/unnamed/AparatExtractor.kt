/*
 * Passes the whole LinkPlay to the shared resolver's default page handling.
 */
package unnamed

import xyz.vc.gogomovies.model.LinkPlay

/** Resolves aparat embeds: the media its player page names. */
object AparatExtractor {
    fun loadLinks(linkPlay: LinkPlay, callback: LinkCallback) {
        GenericLinkSource.resolve(linkPlay, callback)
    }
}
