package unnamed

/**
 * The colour a category link is drawn in (an ARGB value).
 */
data class Category(val value: Int)
