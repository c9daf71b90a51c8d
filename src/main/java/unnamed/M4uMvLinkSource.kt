package unnamed

import xyz.vc.gogomovies.model.LinkPlay

/** Resolves m4umv embeds: the media its player page names. */
object M4uMvLinkSource {
    fun loadLinks(linkPlay: LinkPlay, callback: LinkCallback) {
        GenericLinkSource.resolve(linkPlay, callback)
    }
}
