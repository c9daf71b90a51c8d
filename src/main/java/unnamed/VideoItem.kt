package unnamed

/**
 * A video of a title (trailer, clip): key is its YouTube video id, name its title.
 */
data class VideoItem(val key: String, val name: String)
