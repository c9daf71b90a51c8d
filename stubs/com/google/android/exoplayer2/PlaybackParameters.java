// Stand-in for ExoPlayer 2's PlaybackParameters (ExoPlayer 2 is not served here).
package com.google.android.exoplayer2;

/**
 * Empty here, where ExoPlayer's holds playback speed and pitch.
 */
public final class PlaybackParameters {
}
