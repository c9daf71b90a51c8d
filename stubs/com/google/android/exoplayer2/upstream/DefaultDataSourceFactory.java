// Stand-in for ExoPlayer 2's DefaultDataSourceFactory (ExoPlayer 2 is not served here): opens the local file:// URIs the app gives it.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

import java.io.FileInputStream;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    /** The user agent and listener do not apply to local files. */
    public DefaultDataSourceFactory(Context context, String userAgent, Object listener) {
    }

    @Override
    public DataSource createDataSource() {
        // Only file paths open here, while ExoPlayer's also opens asset, content and http URIs.
        return uri -> new FileInputStream(uri.getPath());
    }
}
