/*
 * Hands an hls.hdv.fun link to GenericLinkSource.resolve with no referer. A response that starts
 * with #EXTM3U comes back as the link itself.
 */
package unnamed

import android.content.Context

/** Resolves hls.hdv.fun links: the playlist the link answers with, or the media its page names. */
object HlsHdvLinkSource {
    fun loadLinks(context: Context, link: String, label: String, callback: LinkCallback) {
        GenericLinkSource.resolve(link, label, null, callback)
    }
}
