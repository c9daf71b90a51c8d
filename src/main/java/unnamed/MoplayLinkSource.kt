/*
 * Hands a moplay link and its label to GenericLinkSource.resolve, with no origin.
 */
package unnamed

/** Resolves moplay embeds: the media its player page names. */
object MoplayLinkSource {
    fun loadLinks(link: String, label: String, callback: LinkCallback) {
        GenericLinkSource.resolve(link, label, null, callback)
    }
}
