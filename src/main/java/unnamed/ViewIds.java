/*
 * Re-exports R.id values as plain constants for callers to name through this class; webview and
 * webView are separate resource names and must not be swapped.
 */
package unnamed;

import com.methuselah.R;

/** The view ids (R.id) as the policy and comments pages and the episode drawer name them. */
public final class ViewIds {
    public static final int toolbar = R.id.toolbar;
    public static final int webview = R.id.webview;
    public static final int webView = R.id.webView;
    public static final int episodesView = R.id.episodesView;
    public static final int seasonsView = R.id.seasonsView;
}
