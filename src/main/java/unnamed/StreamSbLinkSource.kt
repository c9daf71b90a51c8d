/*
 * Passes the embed, label and origin unchanged to GenericLinkSource, which does all the resolving.
 */
package unnamed

/** Resolves StreamSB embeds (streamsb, sbembed, sbvideo, sbplay, sbcloud, cloudemb): the media its player page names. */
object StreamSbLinkSource {
    fun loadLinks(link: String, label: String, origin: String?, callback: LinkCallback) {
        GenericLinkSource.resolve(link, label, origin, callback)
    }
}
