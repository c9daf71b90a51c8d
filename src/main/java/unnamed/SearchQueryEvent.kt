package unnamed

/** What the search screen posts on the event bus: the query each source's page searches for. */
class SearchQueryEvent(val query: String)
