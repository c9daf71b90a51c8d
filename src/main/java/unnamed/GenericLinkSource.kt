/*
 * Every public path leads to one resolve. The LinkPlay overload picks GET or POST, and the
 * host-specific link sources call it with their own label, referer and pattern. On an io thread,
 * resolve runs fetch, which downloads the page, and then findLinks. findLinks unpacks the page,
 * unescapes it, and lets find collect URLs with heights read from entryAround. The only shared
 * state is the immutable patterns and one lazily built client.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import xyz.vc.gogomovies.model.LinkPlay

/**
 * Resolves an embed host's player page to playable links; every host extractor of resolveEmbed
 * goes through here. The page is fetched (GET, or POST of a form), its packed scripts are unpacked,
 * and the media URLs are read: with the host's own pattern when one is given (group 1, else the
 * whole match), else from `<source src>`, `file:"..."`, `src:"..."` and bare .m3u8/.mp4 URLs. Each
 * URL becomes one LinkPlay with the label given, the embed link as its referer and the height its
 * source entry names. The links go to the callback on the main thread; a failure is logged and, like a page
 * without media, delivers nothing. The setting "host.<host>" points a host at another server
 * (BaseUrlInterceptor).
 */
object GenericLinkSource {
    /** Player pages many hosts share the shape of: /e/<id>, /embed/<id>, /embed-<id>.html, /player/<id>. */
    private val EMBED_PAGE = Regex("^https?://[^/]+/(?:e/|embed/|embed-|player/)[^/?#]+", RegexOption.IGNORE_CASE)

    /** Hosts with that shape whose own extractors resolveEmbed asks after this one. */
    private val OWN_EXTRACTOR_LATER = Regex("moplay|vidsrc")

    /**
     * The dot does not match a newline, so each match runs from the eval to the end of its line
     * and hands the whole packed script to PackerUnpacker.
     */
    private val PACKED = Regex("eval\\(function\\(p,a,c,k,e,.+")
    /**
     * The order matters: a URL found by an earlier pattern keeps the height found with that
     * earlier match. The last pattern has no capturing group, so the whole match is the URL.
     */
    private val DEFAULT_MEDIA = listOf(
        Regex("<source[^>]+src=[\"']([^\"']+)[\"']", RegexOption.IGNORE_CASE),
        Regex("\\bfile[\"']?\\s*:\\s*[\"']([^\"']+)[\"']"),
        Regex("\\bsrc[\"']?\\s*:\\s*[\"']([^\"']+)[\"']"),
        Regex("https?://[^\"'\\s<>]+\\.(?:m3u8|mp4)(?:\\?[^\"'\\s<>]*)?")
    )
    /**
     * A value must start with http(s):// or /, or contain .m3u8 or .mp4. "video.mp4" is kept; a
     * bare value such as "auto" is skipped.
     */
    private val URL_LIKE = Regex("^(?:https?://|/)|\\.(?:m3u8|mp4)", RegexOption.IGNORE_CASE)
    /**
     * The extension must end the URL or be followed by ?. So sub.vtt and thumb.jpg?x=1 are
     * dropped, while a path that only contains ".js" in its middle is kept.
     */
    private val NOT_MEDIA = Regex("\\.(?:vtt|srt|jpe?g|png|gif|webp|js|css)(?:\\?|$)", RegexOption.IGNORE_CASE)
    /**
     * The height is the first 3 or 4 digits after the key. label:"720p" gives 720, and
     * "height":1080 gives 1080.
     */
    private val HEIGHT = Regex("(?:label|res|height|qualityLabel)[\"']?\\s*:\\s*[\"']?(\\d{3,4})")
    /**
     * One or more backslashes are matched, so a slash escaped twice inside nested JSON (\\\/)
     * still becomes /.
     */
    private val ESCAPED_SLASH = Regex("\\\\+/")
    private val ESCAPED_QUOTE = Regex("\\\\+\"")
    private val UNICODE_ESCAPE = Regex("\\\\+u([0-9a-fA-F]{4})")

    /**
     * The client is created once and shared; every fetch derives from it with newBuilder.
     */
    private val client by lazy { OkHttpClient() }

    /**
     * A link is handled only if it has the shape of a player page and is not one of the hosts
     * matched by OWN_EXTRACTOR_LATER.
     */
    fun canHandle(link: String): Boolean = EMBED_PAGE.containsMatchIn(link) && !OWN_EXTRACTOR_LATER.containsMatchIn(link)

    fun loadLinks(link: String, label: String, referer: String?, callback: LinkCallback) {
        resolve(link, label, referer, callback)
    }

    /** Resolves an embed LinkPlay: a GET of its link, or a POST of its request body when its method is not "get". */
    fun resolve(play: LinkPlay, callback: LinkCallback, media: Regex? = null) {
        // The method is compared exactly with "get", so any other value posts the request body. A
        // null body still leads to a GET, because form is then null.
        resolve(play.link, play.label, play.referer, callback, media = media, form = if (play.method == "get") null else play.requestBody)
    }

    /**
     * link is the embed link the results name as referer; page is the address fetched for it (the
     * link itself unless the host serves its player elsewhere), posting form when one is given.
     */
    fun resolve(link: String, label: String, referer: String?, callback: LinkCallback,
                page: String = link, media: Regex? = null, form: String? = null) {
        // Everything inside fromCallable runs on the io scheduler. An HTTP failure or a parse
        // error goes to the error branch and is logged. An empty result calls nothing, so the
        // callback fires only when there is at least one link.
        Observable.fromCallable { findLinks(link, page, label, fetch(page, referer, form), media) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ if (it.isNotEmpty()) callback.onResult(it) }, { ErrorLogger.log(Exception(it)) })
    }

    private fun fetch(page: String, referer: String?, form: String?): String {
        val request = Request.Builder().url(page)
            .header("User-Agent", UserAgentProvider.userAgent())
            .header("Referer", if (referer.isNullOrEmpty()) page else referer)
            .apply { if (form != null) post(form.formBody()) }
            .build()
        // The per-page BaseUrlInterceptor is added to a derived client that shares the pool of the
        // cached client. use closes the response on both the success path and the throwing path.
        client.newBuilder().addInterceptor(BaseUrlInterceptor(page)).build().newCall(request).execute().use {
            // A status outside 2xx throws IllegalStateException, which reaches resolve's error
            // branch.
            check(it.isSuccessful) { "HTTP ${it.code} for $page" }
            return it.body!!.string()
        }
    }

    private fun findLinks(link: String, page: String, label: String, body: String, media: Regex?): List<LinkPlay> {
        // A playlist answers for itself: the address fetched is the media.
        if (body.trimStart().startsWith("#EXTM3U")) return listOf(LinkPlay(page, label, referer = link))
        // The unpacked scripts are appended after the raw body and unescaped together with it, so
        // a URL is found whether it was packed or plain.
        val text = unescape(body + PACKED.findAll(body).joinToString("\n") { PackerUnpacker(it.value).unpack() })
        // The host's own pattern is tried first. If it is absent or matches nothing, the default
        // patterns run over the same text.
        val found = media?.let { find(text, page, listOf(it)) }.orEmpty().ifEmpty { find(text, page, DEFAULT_MEDIA) }
        // When no height was found (0), the constructor without a height is used, so the link
        // keeps LinkPlay's own default.
        return found.map { (url, height) -> if (height > 0) LinkPlay(url, label, height, referer = link) else LinkPlay(url, label, referer = link) }
    }

    // Media URL (made absolute against the page fetched) to the height its source entry names, 0 for none.
    private fun find(text: String, page: String, patterns: List<Regex>): Map<String, Int> {
        val base = page.toHttpUrl()
        val found = LinkedHashMap<String, Int>()
        for (pattern in patterns) for (match in pattern.findAll(text)) {
            // groups.size counts group 0 as well, so a size above 1 means the pattern has a
            // capturing group and group 1 is taken.
            val value = (if (match.groups.size > 1) match.groupValues[1] else match.value).trim()
            if (!URL_LIKE.containsMatchIn(value)) continue
            // resolve returns null for a value that cannot form a URL, and such a value is
            // skipped.
            val url = base.resolve(value)?.toString() ?: continue
            if (NOT_MEDIA.containsMatchIn(url)) continue
            val height = HEIGHT.find(entryAround(text, match.range.first))?.groupValues?.get(1)?.toInt() ?: 0
            // putIfAbsent keeps the first pattern's occurrence of each URL, and LinkedHashMap
            // keeps the links in the order they were found.
            found.putIfAbsent(url, height)
        }
        return found
    }

    // The {...} entry the match stands in ("" when it stands in none).
    private fun entryAround(text: String, at: Int): String {
        // The nearest { before the match and the nearest } after it bound the candidate entry.
        val start = text.lastIndexOf('{', at)
        val end = text.indexOf('}', at)
        // If a } falls between that { and the match, the match lies outside the entry and "" is
        // returned. In {a:1} file:"x", for example, the match near file gets "". The substring
        // stops before the closing }.
        return if (start < 0 || end < 0 || text.indexOf('}', start) < at) "" else text.substring(start, end)
    }

    // Undoes the escapes (JSON, also nested in JSON strings, and HTML attributes) media URLs come in.
    private fun unescape(text: String): String {
        val plain = UNICODE_ESCAPE.replace(text.replace("&quot;", "\"").replace("&amp;", "&")) { it.groupValues[1].toInt(16).toChar().toString() }
        // Escaped slashes are undone before escaped quotes, both for any number of backslashes.
        return ESCAPED_QUOTE.replace(ESCAPED_SLASH.replace(plain, "/"), "\"")
    }
}
