/*
 * Hands the link to GenericLinkSource with a pattern that picks out a protocol-relative address
 * containing /get_video? with its query.
 */
package unnamed

import xyz.vc.gogomovies.model.LinkPlay

/** Resolves streamtape (and play.streamango) embeds: the get_video address the page writes into its player. */
object StreamtapeExtractor {
    private val GET_VIDEO = Regex("//[^\"'<>\\s]+/get_video\\?[^\"'<>\\s]+")

    fun loadLinks(linkPlay: LinkPlay, callback: LinkCallback) {
        GenericLinkSource.resolve(linkPlay, callback, media = GET_VIDEO)
    }
}
