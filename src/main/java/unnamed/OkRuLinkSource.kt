/*
 * Rewrites an ok.ru /video/ link to its /videoembed/ page and lets GenericLinkSource pull the
 * manifest with MANIFEST.
 */
package unnamed

/** Resolves ok.ru videos: the HLS manifest of the video's embed player (/videoembed/<id>). */
object OkRuLinkSource {
    /**
     * Captures the quoted value after hlsManifestUrl: "hlsManifestUrl":"abc.m3u8" gives abc.m3u8.
     */
    private val MANIFEST = Regex("hlsManifestUrl\":\"([^\"]+)\"")

    fun loadLinks(link: String, label: String, referer: String?, callback: LinkCallback) {
        GenericLinkSource.resolve(link, label, referer, callback, page = link.replace("/video/", "/videoembed/"), media = MANIFEST)
    }
}
