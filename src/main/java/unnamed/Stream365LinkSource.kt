/*
 * Hands the embed, its label and its origin unchanged to GenericLinkSource.
 */
package unnamed

/** Resolves stream365 embeds: the media its player page names. */
object Stream365LinkSource {
    fun loadLinks(link: String, label: String, origin: String?, callback: LinkCallback) {
        GenericLinkSource.resolve(link, label, origin, callback)
    }
}
