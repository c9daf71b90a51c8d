/*
 * Passes the link and label to the shared resolver's default page handling, with no extra pattern.
 */
package unnamed

import android.content.Context

/** Resolves beststream embeds: the media its player page names. */
object BeststreamExtractor {
    fun loadLinks(context: Context, link: String, label: String, callback: LinkCallback) {
        GenericLinkSource.resolve(link, label, null, callback)
    }
}
