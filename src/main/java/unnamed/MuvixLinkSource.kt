/*
 * Hands a muvix link and its label to GenericLinkSource.resolve, with no origin.
 */
package unnamed

/** Resolves muvix embeds: the media its player page names. */
object MuvixLinkSource {
    fun loadLinks(link: String, label: String, callback: LinkCallback) {
        GenericLinkSource.resolve(link, label, null, callback)
    }
}
