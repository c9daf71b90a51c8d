// Stand-in for ExoPlayer 2's ExtractorMediaSource (ExoPlayer 2 is not served here): a media source for progressive files, read through the given data source factory.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource {
    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public MediaSource createMediaSource(Uri uri) {
            // Returns a plain MediaSource, unlike ExoPlayer, which builds an ExtractorMediaSource.
            return new MediaSource(uri, dataSourceFactory);
        }
    }
}
