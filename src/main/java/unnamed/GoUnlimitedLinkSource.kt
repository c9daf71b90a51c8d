/*
 * Hands a gounlimited link to GenericLinkSource.resolve with no referer, so the fetch sends the
 * page address as its Referer.
 */
package unnamed

/** Resolves gounlimited embeds: the file:"..." source of its packed player script. */
object GoUnlimitedLinkSource {
    fun loadLinks(link: String, label: String, callback: LinkCallback) {
        GenericLinkSource.resolve(link, label, null, callback)
    }
}
