/*
 * Forwards link and label to GenericLinkSource.resolve, passing null as its third argument.
 */
package unnamed

/** Resolves yuudrive embeds: the media its player page names. */
object YuuDriveLinkSource {
    fun loadLinks(link: String, label: String, callback: LinkCallback) {
        GenericLinkSource.resolve(link, label, null, callback)
    }
}
