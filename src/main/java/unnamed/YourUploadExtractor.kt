/*
 * Passes link, label and referer unchanged to GenericLinkSource.resolve, which answers through the
 * callback.
 */
package unnamed

/** Resolves yourupload embeds: the file:"..." source of its player. */
object YourUploadExtractor {
    fun loadLinks(link: String, label: String, referer: String?, callback: LinkCallback) {
        GenericLinkSource.resolve(link, label, referer, callback)
    }
}
