/*
 * Forwards link, label and origin unchanged to GenericLinkSource.resolve; results reach the
 * callback.
 */
package unnamed

/** Resolves vidia embeds: the media its player page names. */
object VidiaLinkSource {
    fun loadLinks(link: String, label: String, origin: String?, callback: LinkCallback) {
        GenericLinkSource.resolve(link, label, origin, callback)
    }
}
