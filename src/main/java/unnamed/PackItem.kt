package unnamed

/**
 * A donation pack from the config key packs_donate.
 */
data class PackItem(val id: String, val title: String, val price: String, val icon: String)
