/*
 * Measures as usual, then sets the height from the width alone, ignoring the height spec: width
 * times ratioHeight over ratioWidth, truncated, so 300 wide gives 450 and 301 gives 451.
 */
package xyz.vc.gogomovies.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An image whose height follows its width in the ratio ratioWidth : ratioHeight (a poster's 2:3 unless set). */
class ImageViewRatio @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    var ratioWidth = 2f
    var ratioHeight = 3f

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measuredWidth, (measuredWidth * ratioHeight / ratioWidth).toInt())
    }
}
