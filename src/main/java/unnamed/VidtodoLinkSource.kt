/*
 * Forwards link, label and origin unchanged to GenericLinkSource.resolve; results reach the
 * callback.
 */
package unnamed

/** Resolves vidtodo embeds: the media its player page names. */
object VidtodoLinkSource {
    fun loadLinks(link: String, label: String, origin: String?, callback: LinkCallback) {
        GenericLinkSource.resolve(link, label, origin, callback)
    }
}
