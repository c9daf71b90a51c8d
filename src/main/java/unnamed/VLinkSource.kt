/*
 * Builds the source API request from a /v/ link and leaves fetching and reading the answer to
 * GenericLinkSource.
 */
package unnamed

import java.net.URLEncoder

/**
 * Resolves /v/<id> players (the page shape resolveEmbed sends here): like LayarKacaLinkFetcher, the
 * host's source API (form POST /api/source/<id> with r = the referer, d = the host) lists the files
 * with their labels.
 */
object VLinkSource {
    private val V_LINK = Regex("(https?://([^/]+))/v/([^/?#]+)")

    fun loadLinks(link: String, label: String, referer: String?, callback: LinkCallback) {
        // A link without the /v/<id> shape goes to GenericLinkSource as a plain page. A link with
        // id abc posts to its own site's /api/source/abc instead.
        val (site, host, id) = V_LINK.find(link)?.destructured ?: return GenericLinkSource.resolve(link, label, referer, callback)
        val form = "r=" + URLEncoder.encode(referer.orEmpty(), "UTF-8") + "&d=" + host
        GenericLinkSource.resolve(link, label, referer, callback, page = "$site/api/source/$id", form = form)
    }
}
