/*
 * Forwards the link, label and optional referer unchanged to GenericLinkSource.resolve.
 */
package unnamed

/** Resolves metube embeds: the media its player page names. */
object MetubeLinkSource {
    fun loadLinks(link: String, label: String, referer: String?, callback: LinkCallback) {
        GenericLinkSource.resolve(link, label, referer, callback)
    }
}
