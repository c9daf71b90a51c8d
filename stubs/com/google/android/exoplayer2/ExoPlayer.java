// Stand-in for ExoPlayer 2's player states (ExoPlayer 2 is not served here), as the VideoView stand-in reports them.
package com.google.android.exoplayer2;

public interface ExoPlayer {
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
}
