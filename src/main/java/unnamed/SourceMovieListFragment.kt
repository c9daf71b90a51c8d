package unnamed

/**
 * The movies of a home tab named after a source other than TMDB: every title list of the app comes
 * from TMDB (AnimeSources lists THEMOVIEDB alone), so the popular movies there.
 */
class SourceMovieListFragment : MovieListFragment()
