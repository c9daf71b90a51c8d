/*
 * Answers one of two fixed browser strings. Through JvmOverloads, Java callers can call
 * userAgent() with no argument and get the mobile string.
 */
package unnamed

/**
 * The browser user agent the app sends to streaming hosts.
 */
object UserAgentProvider {
    private const val MOBILE = "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/114.0.0.0 Mobile Safari/537.36"
    private const val DESKTOP = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/114.0.0.0 Safari/537.36"

    @JvmStatic
    @JvmOverloads
    fun userAgent(mobile: Boolean = true): String = if (mobile) MOBILE else DESKTOP
}
