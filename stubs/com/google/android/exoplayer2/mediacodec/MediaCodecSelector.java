// Stand-in for ExoPlayer 2's MediaCodecSelector (ExoPlayer 2 is not served here): which decoder a renderer picks.
package com.google.android.exoplayer2.mediacodec;

public interface MediaCodecSelector {
    MediaCodecSelector DEFAULT = new MediaCodecSelector() {
    };
}
