/*
 * LinksCallback and ListCallback both declare onLinksLoaded with the same signature, so the one
 * default here implements it for both. Every forwarding method passes the same list on to onResult
 * unchanged.
 */
package unnamed;

import java.util.List;

import xyz.vc.gogomovies.model.LinkPlay;

/**
 * The one callback that receives the playable links a loader or an embed extractor found. The
 * extractors' own callback names are its parts, and each of their methods hands the list to
 * onResult.
 */
public interface LinkCallback extends LinksCallback, CallbackListener, LinkPlayCallback, ListCallback, Callback {
    void onResult(List<LinkPlay> links);

    default void onLinks(List<LinkPlay> links) {
        onResult(links);
    }

    default void onLinksLoaded(List<LinkPlay> links) {
        onResult(links);
    }

    default void onLinkPlays(List<LinkPlay> links) {
        onResult(links);
    }
}
