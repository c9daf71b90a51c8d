/*
 * A TextSwitcher whose factory makes TextViews in the action bar title style, fading the outgoing
 * child out and the incoming one in on each switch.
 */
package xyz.vc.gogomovies.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AnimationUtils
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.widget.TextViewCompat

/** A title that fades from the old text to the new one when it changes. */
class TextViewSmoothSwitch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextSwitcher(context, attrs) {
    init {
        // TextSwitcher calls the factory for both of its children, which setText then alternates
        // between.
        setFactory {
            TextView(context).apply {
                TextViewCompat.setTextAppearance(this, androidx.appcompat.R.style.TextAppearance_AppCompat_Widget_ActionBar_Title)
            }
        }
        inAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in)
        outAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out)
    }

    /**
     * The text goes on the child after the displayed one, which is then shown. TextSwitcher.setText picks
     * that child by a field the host's (Robolectric's) ViewAnimator does not keep, so it is not used.
     */
    fun setText(@StringRes text: Int) {
        (getChildAt((displayedChild + 1) % childCount) as TextView).text = context.getText(text)
        // E.g. with child 0 shown, the text goes to child 1 and showNext displays it; the next
        // call writes child 0.
        showNext()
    }
}
