/*
 * A single callback that receives the LinkPlay the user tapped in the list.
 */
package unnamed

import xyz.vc.gogomovies.model.LinkPlay

/** The downloader screen's side of the link list: a tapped link, which it downloads once storage access allows. */
interface OnLinkSelectedListener {
    fun onLinkSelected(linkPlay: LinkPlay)
}
