/*
 * Describes one playable stream: the link together with stored request data (referer, cookie,
 * origin, user agent, method, body), subtitle info, a quality defaulting to 720 and a size in
 * megabytes. It is Parcelable so it can travel in Intents and Bundles, writing and reading its
 * sixteen constructor values in one fixed order. A second constructor lets Java callers pick
 * defaults with a bit mask. generateFileSize fills fileSize from a blocking HEAD request, so it
 * must run off the main thread.
 */
package xyz.vc.gogomovies.model

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * As a data class with var properties, equals, hashCode and copy cover all sixteen values, so
 * changing one, as generateFileSize does with fileSize, changes the hash of an instance already
 * used as a set element or map key.
 */
data class LinkPlay(private var linkOriginal: String, var label: String, var quality: Int = 720,
                    var fileSize: Int = 0, var referer: String = "", var cookie: String = "", var origin: String = "",
                    var subtitle: String = "", var isEmbed: Boolean = false, var subtitleType: String = "",
                    var range: String = "", var type: String = "", var userAgent: String = "",
                    var provider: String = "",
                    var method: String = "get",
                    var requestBody: String = "") : Parcelable {

    /**
     * For Java callers: each set bit of mask gives one parameter its default (bit n is parameter n,
     * so 65512 keeps the first three). The marker is ignored.
     */
    constructor(linkOriginal: String, label: String?, quality: Int, fileSize: Int, referer: String?, cookie: String?,
                origin: String?, subtitle: String?, isEmbed: Boolean, subtitleType: String?, range: String?, type: String?,
                userAgent: String?, provider: String?, method: String?, requestBody: String?, mask: Int, marker: Any?) : this(
        linkOriginal, label!!, if (mask and 4 != 0) 720 else quality, if (mask and 8 != 0) 0 else fileSize,
        if (mask and 16 != 0) "" else referer!!, if (mask and 32 != 0) "" else cookie!!,
        if (mask and 64 != 0) "" else origin!!, if (mask and 128 != 0) "" else subtitle!!,
        if (mask and 256 != 0) false else isEmbed, if (mask and 512 != 0) "" else subtitleType!!,
        if (mask and 1024 != 0) "" else range!!, if (mask and 2048 != 0) "" else type!!,
        if (mask and 4096 != 0) "" else userAgent!!, if (mask and 8192 != 0) "" else provider!!,
        if (mask and 16384 != 0) "get" else method!!, if (mask and 32768 != 0) "" else requestBody!!)

    /**
     * Reads linkOriginal on first access and keeps that value. It is not part of equals or the
     * parcel, and a parcelled copy rebuilds it from linkOriginal.
     */
    private val linkLazy: Lazy<String> = lazy {
        linkOriginal
    }

    val link: String
        get() = linkLazy.value

    /**
     * Only links starting with http, https included, are measured. Example: a Content-Length of
     * 5,242,880 bytes gives 5,242,880 / 1024 / 1024 = 5, and integer division turns anything under
     * 1 MiB into 0. A -1, returned when the length is unknown or beyond Int range, fails the cl >
     * 0 check and leaves fileSize unchanged.
     */
    @Throws(IOException::class)
    fun generateFileSize() {
        if (linkOriginal.startsWith("http")) {
            val cl = fetchContentLength()
            Log.wtf("DataModel", "generateFileSize: $cl")
            if (cl > 0) {
                fileSize = cl / 1024 / 1024
            }
        }
    }

    // Asks the server for the size of the linked file with a HEAD request
    @Throws(IOException::class)
    private fun fetchContentLength(): Int {
        // A malformed URL or a failed connection throws an IOException up through
        // generateFileSize.
        val url = URL(linkOriginal)
        val conn = url.openConnection() as HttpURLConnection
        conn.requestMethod = "HEAD"
        conn.connect()
        return conn.contentLength
    }

    /**
     * The write order must match the read order in createFromParcel exactly; isEmbed travels as
     * the int 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(linkOriginal)
        parcel.writeString(label)
        parcel.writeInt(quality)
        parcel.writeInt(fileSize)
        parcel.writeString(referer)
        parcel.writeString(cookie)
        parcel.writeString(origin)
        parcel.writeString(subtitle)
        parcel.writeInt(if (isEmbed) 1 else 0)
        parcel.writeString(subtitleType)
        parcel.writeString(range)
        parcel.writeString(type)
        parcel.writeString(userAgent)
        parcel.writeString(provider)
        parcel.writeString(method)
        parcel.writeString(requestBody)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static field that Android's Parcelable lookup
     * expects.
     */
    companion object CREATOR : Parcelable.Creator<LinkPlay> {
        override fun createFromParcel(parcel: Parcel): LinkPlay {
            // The !! reads rely on writeToParcel having written every string, none of them null.
            return LinkPlay(parcel.readString()!!, parcel.readString()!!, parcel.readInt(),
                    parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                    parcel.readString()!!, parcel.readInt() != 0, parcel.readString()!!,
                    parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                    parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<LinkPlay?> {
            return arrayOfNulls(size)
        }
    }

}
