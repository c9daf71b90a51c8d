/*
 * Passes the embed and its label to GenericLinkSource with no origin.
 */
package unnamed

/** Resolves supervideo embeds: the file:"..." sources of its (often packed) player setup. */
object SupervideoExtractor {
    fun loadLinks(link: String, label: String, callback: LinkCallback) {
        GenericLinkSource.resolve(link, label, null, callback)
    }
}
