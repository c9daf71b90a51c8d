/*
 * Hands a gdriveplayer link to GenericLinkSource.resolve unchanged, together with its referer.
 */
package unnamed

/** Resolves gdriveplayer embeds: the media its player page names. */
object GdrivePlayerLinkSource {
    fun loadLinks(link: String, label: String, referer: String?, callback: LinkCallback) {
        GenericLinkSource.resolve(link, label, referer, callback)
    }
}
