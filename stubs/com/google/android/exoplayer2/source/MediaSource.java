// Stand-in for ExoPlayer 2's MediaSource (ExoPlayer 2 is not served here): a URI and the data source factory that reads it.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * A plain data class here, where ExoPlayer's MediaSource is an interface.
 */
public final class MediaSource {
    public final Uri uri;
    public final DataSource.Factory dataSourceFactory;

    public MediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }
}
