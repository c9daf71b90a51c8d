package unnamed

/**
 * One subtitle cue, shown from start to end (milliseconds).
 */
data class Caption(val text: String, val start: Long, val end: Long)
