/*
 * Hands the embed link and label straight to GenericLinkSource.resolve with no referer.
 */
package unnamed

/** Resolves jawcloud embeds: the <source src> of its player. */
object JawcloudExtractor {
    fun loadLinks(link: String, label: String, callback: LinkCallback) {
        GenericLinkSource.resolve(link, label, null, callback)
    }
}
