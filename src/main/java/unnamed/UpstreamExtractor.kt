/*
 * Delegates all the work to GenericLinkSource, passing the link as it was given.
 */
package unnamed

import xyz.vc.gogomovies.model.LinkPlay

/** Resolves upstream embeds: the file:"..." source of its packed player script. */
object UpstreamExtractor {
    fun loadLinks(linkPlay: LinkPlay, callback: LinkCallback) {
        GenericLinkSource.resolve(linkPlay, callback)
    }
}
