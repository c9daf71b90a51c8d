package unnamed

import xyz.vc.gogomovies.model.LinkPlay

/** The downloader screen's side of the link list: a tapped link, which it downloads once storage access allows. */
interface PermissionCallback {
    fun onLinkSelected(linkPlay: LinkPlay)
}
