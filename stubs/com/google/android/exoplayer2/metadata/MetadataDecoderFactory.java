// Stand-in for ExoPlayer 2's MetadataDecoderFactory (ExoPlayer 2 is not served here): which decoder reads a metadata track.
package com.google.android.exoplayer2.metadata;

public interface MetadataDecoderFactory {
    MetadataDecoderFactory DEFAULT = new MetadataDecoderFactory() {
    };
}
