/*
 * isLoading changes only through reset(), which sets it true, and clear(), which sets it false.
 */
package unnamed

/** The downloader's loader state for the current episode: reset when an episode is chosen, cleared when its links arrive. */
class LinkLoader {
    var isLoading = false
        private set

    fun reset() {
        isLoading = true
    }

    fun clear() {
        isLoading = false
    }
}
