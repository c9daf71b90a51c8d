/*
 * Hands the whole LinkPlay to GenericLinkSource.resolve, whose results arrive through the
 * callback.
 */
package unnamed

import xyz.vc.gogomovies.model.LinkPlay

/** Resolves voe embeds: the HLS or MP4 source its player page names. */
object VoeExtractor {
    fun loadLinks(linkPlay: LinkPlay, callback: LinkCallback) {
        GenericLinkSource.resolve(linkPlay, callback)
    }
}
