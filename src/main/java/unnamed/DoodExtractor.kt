package unnamed

import xyz.vc.gogomovies.model.LinkPlay

/** Resolves dood embeds: the media its player page names. */
object DoodExtractor {
    fun extractLinks(linkPlay: LinkPlay, callback: LinkCallback) {
        GenericLinkSource.resolve(linkPlay, callback)
    }
}
