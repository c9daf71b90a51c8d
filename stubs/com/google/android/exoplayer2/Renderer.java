// Stand-in for ExoPlayer 2's Renderer (ExoPlayer 2 is not served here): the type of the audio, video, text and metadata renderers.
package com.google.android.exoplayer2;

public interface Renderer {
}
