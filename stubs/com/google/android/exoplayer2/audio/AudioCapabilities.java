// Stand-in for ExoPlayer 2's AudioCapabilities (ExoPlayer 2 is not served here): the host's audio output, which takes plain PCM only.
package com.google.android.exoplayer2.audio;

import android.content.Context;

public final class AudioCapabilities {
    public static AudioCapabilities getCapabilities(Context context) {
        // Ignores the context, unlike ExoPlayer, which reads the HDMI audio plug broadcast.
        return new AudioCapabilities();
    }
}
