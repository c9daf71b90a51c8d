// Stand-in for ExoPlayer 2's AudioRendererEventListener (ExoPlayer 2 is not served here): hears the audio renderer's events.
package com.google.android.exoplayer2.audio;

public interface AudioRendererEventListener {
}
