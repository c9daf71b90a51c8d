// Stand-in for ExoPlayer 2's TrackSelectionArray (ExoPlayer 2 is not served here): the tracks selected per renderer.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
