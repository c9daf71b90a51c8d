/*
 * Resolves a Drive link through GenericLinkSource, first with the STREAM pattern and then with the
 * default patterns if STREAM finds nothing.
 */
package unnamed

/** Resolves Google Drive file pages: the videoplayback streams the page lists. */
object GoogleDriveLinkSource {
    /**
     * A match stops at a quote, whitespace, a comma or a pipe, which separate the listed streams.
     */
    private val STREAM = Regex("https://[^\"\\s,|]+/videoplayback\\?[^\"\\s,|]+")

    fun loadLinks(link: String, label: String, referer: String?, callback: LinkCallback) {
        GenericLinkSource.resolve(link, label, referer, callback, media = STREAM)
    }
}
