// Stand-in for ExoPlayer 2's TextOutput (ExoPlayer 2 is not served here): receives the text renderer's cues.
package com.google.android.exoplayer2.text;

public interface TextOutput {
}
