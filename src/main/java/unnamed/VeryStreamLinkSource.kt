/*
 * Passes link, label and referer unchanged to GenericLinkSource.resolve, which answers through the
 * callback.
 */
package unnamed

/** Resolves verystream embeds: the media its player page names. */
object VeryStreamLinkSource {
    fun loadLinks(link: String, label: String, referer: String?, callback: LinkCallback) {
        GenericLinkSource.resolve(link, label, referer, callback)
    }
}
