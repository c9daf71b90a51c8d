/*
 * Looks up the cookies CookieProvider holds for a URL and passes them on unchanged, turning a
 * missing value into "".
 */
package unnamed;

/**
 * The Cookie header value a link of a site is played with: the site's cookies from CookieProvider,
 * "" when it has none.
 */
public final class HeaderProvider {
    public static final HeaderProvider INSTANCE = new HeaderProvider();

    public String getHeaders(String url) {
        String cookie = CookieProvider.INSTANCE.getCookie(url);
        // The null check means callers always receive a string, never null.
        return cookie == null ? "" : cookie;
    }
}
