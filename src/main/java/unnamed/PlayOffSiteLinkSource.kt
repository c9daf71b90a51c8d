/*
 * Passes the whole LinkPlay and the callback on to GenericLinkSource.resolve.
 */
package unnamed

import xyz.vc.gogomovies.model.LinkPlay

/** Resolves play.playoffsite embeds: the media its player page names. */
object PlayOffSiteLinkSource {
    fun loadLinks(linkPlay: LinkPlay, callback: LinkCallback) {
        GenericLinkSource.resolve(linkPlay, callback)
    }
}
