/*
 * Hands the height spec to both dimensions, so the width follows the height; an exact height of 40
 * px gives 40 by 40.
 */
package xyz.vc.gogomovies.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/** A text button as wide as it is high. */
class SquareButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(heightMeasureSpec, heightMeasureSpec)
    }
}
