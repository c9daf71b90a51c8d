package unnamed;

/**
 * What an AdLoader reports its loads to.
 */
public interface AdListener<T> {
}
