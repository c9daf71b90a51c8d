// Stand-in for ExoPlayer 2.11's MediaCodecVideoRenderer (ExoPlayer 2 is not served here): the host has no decoders, so it renders nothing.
package com.google.android.exoplayer2.video;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;

public final class MediaCodecVideoRenderer implements Renderer {
    /**
     * Ignores all arguments, unlike ExoPlayer's, which uses them to pick and run a video decoder.
     */
    public MediaCodecVideoRenderer(Context context, MediaCodecSelector mediaCodecSelector, long allowedJoiningTimeMs, DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
                                   boolean playClearSamplesWithoutKeys, Handler eventHandler, VideoRendererEventListener eventListener, int maxDroppedFramesToNotify) {
    }
}
