package unnamed

/** Resolves eplayvid embeds: the <source src> of its player. */
object EplayvidLinkSource {
    fun loadLinks(link: String, label: String, origin: String?, callback: LinkCallback) {
        GenericLinkSource.resolve(link, label, origin, callback)
    }
}
