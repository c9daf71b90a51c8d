package unnamed;

import android.webkit.CookieManager;

/**
 * The cookies the app's web views hold for a site, as one Cookie header value (null when there are
 * none).
 */
public final class CookieProvider {
    public static final CookieProvider INSTANCE = new CookieProvider();

    public String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }
}
