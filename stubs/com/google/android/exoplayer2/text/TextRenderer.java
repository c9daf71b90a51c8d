// Stand-in for ExoPlayer 2's TextRenderer (ExoPlayer 2 is not served here): the host has no decoders, so it renders nothing.
package com.google.android.exoplayer2.text;

import android.os.Looper;

import com.google.android.exoplayer2.Renderer;

public final class TextRenderer implements Renderer {
    /**
     * Ignores its arguments, unlike ExoPlayer's, which decodes subtitle cues.
     */
    public TextRenderer(TextOutput output, Looper outputLooper) {
    }
}
