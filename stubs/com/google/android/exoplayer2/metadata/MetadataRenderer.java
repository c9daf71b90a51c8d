// Stand-in for ExoPlayer 2's MetadataRenderer (ExoPlayer 2 is not served here): the host has no decoders, so it renders nothing.
package com.google.android.exoplayer2.metadata;

import android.os.Looper;

import com.google.android.exoplayer2.Renderer;

public final class MetadataRenderer implements Renderer {
    /**
     * Ignores its arguments, unlike ExoPlayer's, which decodes metadata to the output.
     */
    public MetadataRenderer(MetadataOutput output, Looper outputLooper, MetadataDecoderFactory decoderFactory) {
    }
}
