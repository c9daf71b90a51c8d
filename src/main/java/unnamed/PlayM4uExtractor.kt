/*
 * Hands a playm4u link, its label and its origin to GenericLinkSource.resolve with the callback.
 */
package unnamed

import android.content.Context

/** Resolves playm4u embeds: the media its player page names. */
object PlayM4uExtractor {
    fun loadLinks(context: Context, link: String, label: String, origin: String?, callback: LinkCallback) {
        GenericLinkSource.resolve(link, label, origin, callback)
    }
}
