/*
 * Hands a files.im link to GenericLinkSource.resolve unchanged, with its label, referer and
 * callback.
 */
package unnamed

/** Resolves files.im embeds: the media its player page names. */
object FilesImLinkSource {
    fun loadLinks(link: String, label: String, referer: String?, callback: LinkCallback) {
        GenericLinkSource.resolve(link, label, referer, callback)
    }
}
