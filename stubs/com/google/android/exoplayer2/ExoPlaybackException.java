// Stand-in for ExoPlayer 2's playback error (ExoPlayer 2 is not served here).
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    /**
     * This constructor is public here, unlike ExoPlayer, whose constructors are private and which
     * builds these through static factories.
     */
    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
