/*
 * Forwards link, label and origin as they are to GenericLinkSource.resolve, which answers through
 * the callback.
 */
package unnamed

/** Resolves vidnext embeds: the sources:[{file:...}] of its player page. */
object VidnextLinkSource {
    fun loadLinks(link: String, label: String, origin: String?, callback: LinkCallback) {
        GenericLinkSource.resolve(link, label, origin, callback)
    }
}
