// Stand-in for ExoPlayer 2's FrameworkMediaCrypto (ExoPlayer 2 is not served here): the platform's media crypto type.
package com.google.android.exoplayer2.drm;

public final class FrameworkMediaCrypto {
}
