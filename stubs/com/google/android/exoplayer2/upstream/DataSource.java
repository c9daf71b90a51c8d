// Stand-in for ExoPlayer 2's DataSource (ExoPlayer 2 is not served here): opens a URI for reading.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public interface DataSource {
    /**
     * Returns a stream here, unlike ExoPlayer, whose open takes a DataSpec and returns a length.
     */
    InputStream open(Uri uri) throws IOException;

    interface Factory {
        DataSource createDataSource();
    }
}
