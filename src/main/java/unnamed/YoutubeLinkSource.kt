/*
 * Builds a watch page URL from the video id found in the link and has GenericLinkSource.resolve
 * read that page with STREAM as its media pattern.
 */
package unnamed

import android.content.Context

/** Resolves YouTube videos: the videoplayback streams of the watch page's player response. */
object YoutubeLinkSource {
    private val ID = "(?:v=|/embed/|youtu\\.be/)([\\w-]{11})"
    private val STREAM = Regex("\"url\":\"(https://[^\"]+/videoplayback\\?[^\"]+)\"")

    fun fetchLinks(context: Context, link: String, label: String, callback: LinkCallback) {
        GenericLinkSource.resolve(link, label, null, callback, page = "https://www.youtube.com/watch?v=" + link.findGroup(ID, 1, link.substringAfterLast('/')), media = STREAM)
    }
}
