/*
 * One stateless check, reached from Java as a static method through JvmStatic.
 */
package unnamed

import android.app.Activity

object ActivityChecker {
    /** False once the activity is finishing or destroyed, when nothing may be shown on it. */
    @JvmStatic
    fun isAlive(activity: Activity): Boolean = !activity.isFinishing && !activity.isDestroyed
}
