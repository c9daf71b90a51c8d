/*
 * Each load passes its URL through BaseUrlInterceptor.redirect before handing it to Glide. This
 * means image hosts follow the same host.<host> settings as the page fetches do.
 */
package unnamed

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.BitmapImageViewTarget

/** Loads a picture from its URL into an image view (Glide), through the host settings of BaseUrlInterceptor. */
object ImageLoader {
    @JvmStatic
    fun load(view: ImageView, url: String) {
        // Glide.with(view) binds the request to the view's lifecycle, and into(view) replaces any
        // earlier request for that view.
        Glide.with(view).load(BaseUrlInterceptor.redirect(url)).into(view)
    }

    @JvmStatic
    fun load(view: ImageView, url: String, placeholder: Int, error: Int) {
        // placeholder shows while the image loads and error shows on failure; both are drawable
        // resource ids.
        Glide.with(view).load(BaseUrlInterceptor.redirect(url)).placeholder(placeholder).error(error).into(view)
    }

    /** Glide's requests for a context, for callers that pick their own target. */
    @JvmStatic
    fun with(context: Context): RequestManager = Glide.with(context)
    /** Loads the picture as a bitmap into target (a target of view), which may also use the bitmap itself. */
    @JvmStatic
    fun load(view: ImageView, url: String, target: BitmapImageViewTarget) {
        // asBitmap decodes the result as a Bitmap and gives it to target instead of setting it on
        // the view directly.
        Glide.with(view).asBitmap().load(BaseUrlInterceptor.redirect(url)).into(target)
    }
}
