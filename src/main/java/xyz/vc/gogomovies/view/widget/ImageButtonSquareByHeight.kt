/*
 * Hands the height spec to both dimensions, so an exact height of 48 px yields a 48 by 48 button
 * whatever width the layout offers.
 */
package xyz.vc.gogomovies.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton

/** A button as wide as it is high, for a row whose height is set. */
class ImageButtonSquareByHeight @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageButton(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(heightMeasureSpec, heightMeasureSpec)
    }
}
