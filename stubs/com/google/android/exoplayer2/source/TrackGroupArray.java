// Stand-in for ExoPlayer 2's TrackGroupArray (ExoPlayer 2 is not served here): the tracks a source exposes.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
