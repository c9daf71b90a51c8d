/*
 * Passes a ninjastream link, its label and its origin on to GenericLinkSource.resolve unchanged.
 */
package unnamed

/** Resolves ninjastream embeds: the media its player page names. */
object NinjaStreamExtractor {
    fun loadLinks(link: String, label: String, origin: String?, callback: LinkCallback) {
        GenericLinkSource.resolve(link, label, origin, callback)
    }
}
