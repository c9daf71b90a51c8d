package unnamed;
import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.load.DataSource;

/**
 * Builds a fetcher producing R for the given data source.
 */
public interface DataSourceFetcherFactory<R> {
    Transition<R> fetch(DataSource dataSource, boolean flag);
}
