// Stand-in for ExoPlayer 2's HlsMediaSource (ExoPlayer 2 is not served here): a media source for HLS playlists, read through the given data source factory.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class HlsMediaSource {
    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public MediaSource createMediaSource(Uri uri) {
            // Nothing here reads the playlist, unlike ExoPlayer's HlsMediaSource, which fetches
            // and parses it.
            return new MediaSource(uri, dataSourceFactory);
        }
    }
}
