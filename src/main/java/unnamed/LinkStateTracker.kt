/*
 * isLoaded changes only through markLoaded and reset; repeated markLoaded calls keep it true until
 * reset.
 */
package unnamed

/** Whether the links of the episode on screen have come in: loaded once the first batch arrives, reset for the next episode. */
class LinkStateTracker {
    var isLoaded = false
        private set

    fun markLoaded() {
        isLoaded = true
    }

    fun reset() {
        isLoaded = false
    }
}
