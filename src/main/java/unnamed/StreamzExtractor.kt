/*
 * Passes the link untouched to GenericLinkSource, which does all the resolving.
 */
package unnamed

import xyz.vc.gogomovies.model.LinkPlay

/** Resolves streamz embeds: the media its player page names. */
object StreamzExtractor {
    fun loadLinks(linkPlay: LinkPlay, callback: LinkCallback) {
        GenericLinkSource.resolve(linkPlay, callback)
    }
}
