/*
 * Passes an onlystream link, its label and its referer to GenericLinkSource.resolve unchanged.
 */
package unnamed

/** Resolves onlystream embeds: the player's file:"..." sources. */
object OnlyStreamLinkSource {
    fun loadLinks(link: String, label: String, referer: String?, callback: LinkCallback) {
        GenericLinkSource.resolve(link, label, referer, callback)
    }
}
