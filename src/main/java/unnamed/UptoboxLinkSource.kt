/*
 * Takes the link's last path segment as the file id; for example, a link ending in /abc123 loads
 * the iframe page for abc123.
 */
package unnamed

/** Resolves uptobox/uptostream links: the sources of the file's uptostream player (/iframe/<id>). */
object UptoboxLinkSource {
    fun loadLinks(link: String, label: String, callback: LinkCallback) {
        GenericLinkSource.resolve(link, label, null, callback, page = "https://uptostream.com/iframe/" + link.substringAfterLast('/'))
    }
}
