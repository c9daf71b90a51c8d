/*
 * On subscribe, makes one GET through a shared OkHttp client, copies the body into a fixed cache
 * file, emits that file and completes. Every download overwrites the same file, so a caller must
 * read it before starting the next download.
 */
package unnamed

import android.content.Context
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/** Downloads a link's subtitle file (sent with the link's referer) into the cache and emits the file. */
class SubtitleDownloadSource(private val context: Context, private val url: String, private val referer: String) : ObservableOnSubscribe<File> {
    override fun subscribe(emitter: ObservableEmitter<File>) {
        try {
            val request = Request.Builder().url(BaseUrlInterceptor.redirect(url))
                .header("User-Agent", UserAgentProvider.userAgent())
                .apply { if (referer.isNotEmpty()) header("Referer", referer) }
                .build()
            client.newCall(request).execute().use {
                // A non-2xx answer throws here and reaches the emitter as an error that names the
                // status code and URL.
                check(it.isSuccessful) { "HTTP ${it.code} for $url" }
                val file = File(context.cacheDir, "subtitle")
                file.outputStream().use { out -> it.body!!.byteStream().copyTo(out) }
                emitter.onNext(file)
                emitter.onComplete()
            }
        } catch (e: Exception) {
            emitter.tryOnError(e)
        }
    }

    companion object {
        private val client by lazy { OkHttpClient() }
    }
}
