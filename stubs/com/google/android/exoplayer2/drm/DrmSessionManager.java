// Stand-in for ExoPlayer 2.11's DrmSessionManager (ExoPlayer 2 is not served here): the DRM sessions handed to the renderers.
package com.google.android.exoplayer2.drm;

public interface DrmSessionManager<T> {
}
