// Stand-in for ExoPlayer 2's VideoRendererEventListener (ExoPlayer 2 is not served here): hears the video renderer's events.
package com.google.android.exoplayer2.video;

public interface VideoRendererEventListener {
}
