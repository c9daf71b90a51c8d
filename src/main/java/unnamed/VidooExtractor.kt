/*
 * Forwards link and label to GenericLinkSource.resolve, passing null as its third argument.
 */
package unnamed

/** Resolves vidoo embeds: the media its player page names. */
object VidooExtractor {
    fun loadLinks(link: String, label: String, callback: LinkCallback) {
        GenericLinkSource.resolve(link, label, null, callback)
    }
}
