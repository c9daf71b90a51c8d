/*
 * Creates a data source by delegating to the given HTTP factory, with no further setup.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

public final class DataSourceFactories {
    public static DataSource createDataSource(HttpDataSource.Factory dataSourceFactory) {
        return dataSourceFactory.createDataSource();
    }
}
