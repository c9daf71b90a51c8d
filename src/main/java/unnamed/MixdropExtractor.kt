/*
 * Follows the same path as the other extractors, but GenericLinkSource.resolve searches with WURL,
 * whose first group is the quoted URL assigned to MDCore.wurl.
 */
package unnamed

import xyz.vc.gogomovies.model.LinkPlay

/** Resolves mixdrop embeds: the MDCore.wurl its packed player script sets. */
object MixdropExtractor {
    private val WURL = Regex("MDCore\\.wurl\\s*=\\s*\"([^\"]+)\"")

    fun loadLinks(linkPlay: LinkPlay, callback: LinkCallback) {
        GenericLinkSource.resolve(linkPlay, callback, media = WURL)
    }
}
