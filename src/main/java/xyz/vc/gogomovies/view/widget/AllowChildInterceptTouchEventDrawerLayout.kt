/*
 * Lets one child, chosen by id, keep its own touches: onInterceptTouchEvent declines to intercept
 * any event inside that child's visible area and otherwise defers to DrawerLayout. With no id set,
 * it behaves as a plain DrawerLayout.
 */
package xyz.vc.gogomovies.view.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.drawerlayout.widget.DrawerLayout

/**
 * A drawer that leaves the touches on one child to that child (a sideways list inside the drawer
 * scrolls instead of closing it).
 */
class AllowChildInterceptTouchEventDrawerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : DrawerLayout(context, attrs) {
    private var childId = NO_ID
    private val bounds = Rect()

    fun setInterceptTouchEventChildId(id: Int) {
        childId = id
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val child = if (childId == NO_ID) null else findViewById<android.view.View>(childId)
        // A hidden or fully clipped child does not hold back interception.
        if (child != null && child.isShown && child.getGlobalVisibleRect(bounds) && bounds.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
            return false
        }
        return super.onInterceptTouchEvent(ev)
    }
}
