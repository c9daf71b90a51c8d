package unnamed

/** Resolves efek.stream embeds: the media its player page names. */
object EfekStreamLinkSource {
    fun loadLinks(link: String, label: String, referer: String?, callback: LinkCallback) {
        GenericLinkSource.resolve(link, label, referer, callback)
    }
}
