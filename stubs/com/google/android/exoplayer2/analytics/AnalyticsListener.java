// Stand-in for ExoPlayer 2.11's AnalyticsListener (ExoPlayer 2 is not served here): the events the VideoView stand-in reports, plus those the app overrides.
package com.google.android.exoplayer2.analytics;

import android.view.Surface;

import com.google.android.exoplayer2.ExoPlaybackException;

public interface AnalyticsListener {
    /**
     * Has no fields here, unlike ExoPlayer, where it holds the event's timeline and positions.
     */
    final class EventTime {
    }

    default void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
    }

    default void onPlayerError(EventTime eventTime, ExoPlaybackException error) {
    }

    default void onRenderedFirstFrame(EventTime eventTime, Surface surface) {
    }

    default void onVideoSizeChanged(EventTime eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }
}
