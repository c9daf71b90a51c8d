/*
 * Hands the link to the shared resolver with a pattern that takes the href of the download-url
 * element.
 */
package unnamed

/** Resolves anonfiles pages: the file's download link. */
object AnonfilesExtractor {
    private val DOWNLOAD = Regex("id=\"download-url\"[^>]*href=\"([^\"]+)\"")

    fun loadLinks(link: String, label: String, callback: LinkCallback) {
        GenericLinkSource.resolve(link, label, null, callback, media = DOWNLOAD)
    }
}
