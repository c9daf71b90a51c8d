/*
 * A single callback: implementers receive true while the app bar is scrolled.
 */
package unnamed

/** A home tab told whether the app bar is scrolled (not fully collapsed). */
interface ScrollAwareFragment {
    fun setAppBarScrolled(scrolled: Boolean)
}
