/*
 * A vertical LinearLayout that builds its two children in code, an image above a line of text,
 * both wrapping their content and centred; setImage and setText change one child each, and a null
 * drawable just empties the image.
 */
package xyz.vc.gogomovies.view.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** What an empty list shows instead: an image over a line of text. */
class NoContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val image = ImageView(context)
    private val text = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Centres each line within the text view once the text wraps.
        text.gravity = Gravity.CENTER
        addView(image, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(text, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setText(message: String) {
        text.text = message
    }

    fun setImage(drawable: Drawable?) {
        image.setImageDrawable(drawable)
    }
}
