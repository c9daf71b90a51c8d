/*
 * Kotlin string helpers for scraping: regex lookups that fall back to a default, host and base-URL
 * extraction that return an empty string instead of throwing, and a form-body builder.
 */
@file:JvmName("RegexUtils")

package unnamed

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.net.URI

/**
 * The first match of regex in this text, or default when there is none.
 */
@JvmOverloads
fun String.firstMatch(regex: String, default: String = ""): String = Regex(regex).find(this)?.value ?: default

/**
 * Group number group of the first match of regex in this text, or default when there is no match
 * or the group took no part in it.
 */
@JvmOverloads
fun String.findGroup(regex: String, group: Int, default: String = ""): String =
    Regex(regex).find(this)?.groups?.get(group)?.value ?: default

/**
 * The host of this URL without "www.", as links are labelled ("streamtape.com"); "" when it has
 * none.
 */
fun String.hostLabel(): String = (runCatching { URI(this).host }.getOrNull() ?: "").removePrefix("www.")

/**
 * scheme://host[:port] of this URL; "" when it has no host.
 */
fun String.baseUrl(): String = runCatching {
    // runCatching catches URI's parse error, so malformed text also yields "".
    val uri = URI(this)
    if (uri.host == null) "" else uri.scheme + "://" + uri.rawAuthority
}.getOrDefault("")

/**
 * This text ("a=1&b=2") as a form-encoded request body.
 */
fun String.formBody(): RequestBody = toRequestBody("application/x-www-form-urlencoded".toMediaType())
